/*
 * Runs a once-per-second countdown on the waiting screen through messages with what 1. While the
 * static ActivityTime.timeOffset is positive, it shows the remaining time, decrements the offset
 * and posts itself again after 1000 ms. At zero or below, it turns the stored alert flag off. If a
 * server time was loaded, it then either opens the login screen or clears sessions and starts
 * UserTagsTask.
 */
package com.zenviren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.User;
import com.zenviren.app.task.UserTagsTask;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeCountdownHandler extends Handler {
	final ActivityTime time;

	TimeCountdownHandler(ActivityTime time) {
		this.time = time;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			if (ActivityTime.timeOffset <= 0l) {
				// 直接调转登录,保存定时提醒
				SharedPreferences.Editor e = time.getSharedPreferences("zenviren", Context.MODE_PRIVATE).edit();
				e.putBoolean("isalert", false);
				e.commit();
				BaseApplication.isAlert = false;

				// When serverTime is null, nothing more happens: there is no navigation and no
				// repost, so the countdown stops here.
				if (time.serverTime != null) {
					// 如果连入过服务器
					BaseApplication.friendList = time.localStore.loadFriends("tbl_friend");
					BaseApplication.sessionList = time.localStore.loadFriends("tbl_session");

					// Opens login when lastReadAt and BaseApplication.serverTime differ by less
					// than 60 * 60 * 6 = 21600 in either direction.
					if (Math.abs(time.serverTime.getLastReadAt() - BaseApplication.serverTime) < 60 * 60 * 6) {
						Intent intent = new Intent(time,
								ActivityLoginMain.class);
						time.startActivity(intent);
						time.finish();
						break;
					} else {
						// A zero global serverTime also opens login, sets the four global flags to
						// true, and finishes the screen.
						if (BaseApplication.serverTime == 0l) {
							Intent intent = new Intent(time,
									ActivityLoginMain.class);
							time.startActivity(intent);
							BaseApplication.isNotifying = true;
							BaseApplication.isLoading = true;
							BaseApplication.isRefreshing = true;
							BaseApplication.isForeground = true;
							time.finish();
						} else {
							// Otherwise stored sessions are deleted and UserTagsTask continues
							// with the current user; this screen is not finished here.
							time.localStore.deleteRows("tbl_session", null, null);
							new UserTagsTask(time)
									.execute(new User[] { BaseApplication.currentUser });
						}
					}
					// Reached on the zero-serverTime path and the tag-task path only; the first
					// login branch breaks out before this line.
					time.localStore.close();
				}
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				// Adds 57600 to the offset and multiplies by 1000 to get milliseconds, then
				// formats the result as HH:mm:ss in the default time zone. For example, an offset
				// of 90 formats 57690 s.
				String timeText = sdf.format(new Date(
						(ActivityTime.timeOffset + 57600) * 1000));
				timeText = "还有 " + timeText + " 夜聊开启";
				time.loadingText.setText(timeText);
				ActivityTime.timeOffset--;
				// Reposting here is what keeps the countdown running, one message per second.
				time.timeHandler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		}
	}
}
