/*
 * Runs the start-up time screen. onCreate shows the alert toggle and unread counts, then starts
 * ValidateUserTask, and reget starts it again. Results come back through the onComment and onList
 * callbacks. onComment stores the returned Feed, derives a signed offset in seconds into the
 * static timeOffset, starts AlertService, may set a wake-up alarm, and starts the handler
 * countdown. onList merges tags, resets the day's sound flags and always moves on to the login
 * screen.
 */
package com.zenviren.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Badge;
import com.zenviren.app.beans.Feed;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.ListCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.receiver.AlarmReceiver;
import com.zenviren.app.service.AlertService;
import com.zenviren.app.task.ValidateUserTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class ActivityTime extends Activity implements ListCallback, CodeCallback {

	/**
	 * Seconds, shared by every instance because it is static. After applyServerTime it is always
	 * at most 18 hours and may be negative.
	 */
	static long timeOffset = 0L;

	private ImageButton alertClockButton;
	private ImageButton alertButton;
	@SuppressLint("HandlerLeak")
	Handler timeHandler = new TimeCountdownHandler(this);
	/**
	 * Set in onComment before applyServerTime runs; applyServerTime reads this field rather than
	 * its argument.
	 */
	Feed serverTime = null;
	LocalStore localStore;

	private ProgressBar loadingBar;
	TextView loadingText;
	private TextView messageCountText;
	private TextView friendsCountText;
	TextView noticeNullView;
	LinearLayout noticeSomeLayout;
	private ImageButton noticeClearButton;

	private void gotoLogin() {
		startActivity(new Intent(this, ActivityLoginMain.class));
		finish();
	}

	@Override
	public void onCode(int code) {
	}

	@Override
	public void onComment(Feed time) {
		// Must be assigned first, because applyServerTime reads serverTime and not the time
		// parameter.
		serverTime = time;
		loadingBar.setVisibility(View.GONE);
		if (time == null) {
			loadingText.setText(R.string.loading_time_error);
			// A null result leaves the error text shown and enabled again; onCreate starts it
			// disabled.
			loadingText.setEnabled(true);
		} else {
			// The type acts as a status code: 200 and 1001 apply the time, 1002 forces logout, and
			// any other code only hides the progress bar.
			switch (time.getType()) {
			case 200:
				if (time.getTitle() != null) {
					SharedPreferences.Editor editor = getSharedPreferences(
							"zenviren", Activity.MODE_PRIVATE).edit();
					editor.putString("schedule_alert", time.getTitle());
					editor.commit();
				}
				// falls through
			case 1001:
				applyServerTime(time);
				break;
			case 1002:
				BaseApplication.forceLogout(this);
				finish();
				// return skips the rest because the activity is finishing.
				return;
			default:
				break;
			}
		}
	}

	private void applyServerTime(Feed time) {
		timeOffset = serverTime.getSeenAt();

		// offsets beyond 18 hours count as belonging to the previous day
		if (timeOffset > 60 * 60 * 18) {
			// For example, 70000 s (over 64800) becomes 70000 - 86400 = -16400 s.
			timeOffset = timeOffset - 60 * 60 * 24;
		}
		SharedPreferences.Editor editor = getSharedPreferences("zenviren",
				Activity.MODE_PRIVATE).edit();
		editor.putLong("server_time", serverTime.getLastReadAt());
		editor.commit();

		Intent i = new Intent(this, AlertService.class);
		// Device time in whole seconds, taken when the offset arrives and passed with it.
		long lt = new Date().getTime() / 1000;
		i.putExtra("time", timeOffset);
		i.putExtra("lt", lt);
		startService(i);

		// schedule the alarm one minute before the offset elapses
		if (timeOffset > 5 * 60) {
			AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
			// Request code 0 and an equal Intent make the same PendingIntent each time, so
			// AlarmManager.set replaces any earlier alarm instead of adding one.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
					this, AlarmReceiver.class), 0);
			am.set(AlarmManager.RTC_WAKEUP, new Date().getTime()
					+ (timeOffset * 1000) - 60000, pi);
		}

		// Clearing queued what=1 messages first keeps repeated responses from stacking several
		// countdowns.
		timeHandler.removeMessages(1);
		timeHandler.sendEmptyMessage(1);
	}

	@Override
	public void onList(ArrayList result) {
		// null: UserTagsTask got no tags (no answer, or refused), and the stored ones stay
		if (result != null) {
			// Keeps the current first tag and puts the fetched ones after it. This needs at least
			// one stored tag, because get(0) throws on an empty list.
			Badge currentBadge = BaseApplication.currentUser.getTags().get(0);
			BaseApplication.currentUser.setTags(new ArrayList());
			BaseApplication.currentUser.getTags().add(currentBadge);
			BaseApplication.currentUser.getTags().addAll(result);
			// The stored tags are wiped and rewritten, so the database matches the merged list.
			LocalStore store = new LocalStore(this);
			store.clearTags();
			store.insertTags(BaseApplication.currentUser.getTags());
		}

		SharedPreferences prefs = getSharedPreferences("zenviren",
				Activity.MODE_PRIVATE);
		// Each run resets the day's sound state: message_config0 and message_config3 fall back to
		// 1 when absent, and nosoundtoday is saved as false.
		BaseApplication.noSoundToday = false;
		BaseApplication.isNotifying = true;
		BaseApplication.messageConfig[0] = prefs.getInt("message_config0", 1);
		BaseApplication.messageConfig[3] = prefs.getInt("message_config3", 1);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("nosoundtoday", BaseApplication.noSoundToday);
		editor.commit();
		// Reached whether or not tags came back.
		gotoLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);

		MobclickAgent.updateOnlineConfig(this);

		loadingText = (TextView) this.findViewById(R.id.loading_text);
		loadingBar = (ProgressBar) this.findViewById(R.id.pb_loading_time);
		alertClockButton = (ImageButton) this.findViewById(R.id.alert_clock);
		alertButton = (ImageButton) this.findViewById(R.id.alert_button);
		noticeNullView = (TextView) this.findViewById(R.id.notice_null);
		noticeSomeLayout = (LinearLayout) this.findViewById(R.id.notice_some);
		messageCountText = (TextView) this.findViewById(R.id.notice_messagecount);
		friendsCountText = (TextView) this.findViewById(R.id.notice_friendscount);
		noticeClearButton = (ImageButton) this.findViewById(R.id.notice_clear);

		// Stays disabled until onComment gets a null result.
		loadingText.setEnabled(false);
		// Only one of the two alert buttons is visible, chosen from BaseApplication.isAlert.
		if (BaseApplication.isAlert) {
			alertClockButton.setVisibility(View.GONE);
			alertButton.setVisibility(View.VISIBLE);
			alertButton.setImageResource(R.drawable.alert_on);
		} else {
			alertClockButton.setVisibility(View.VISIBLE);
			alertButton.setVisibility(View.GONE);
			alertButton.setImageResource(R.drawable.alert_off);
		}
		messageCountText.setTextSize(9);

		localStore = new LocalStore(this);
		noticeClearButton.setOnClickListener(new NoticeClearClickListener(this));
		// Index 0 decides which layout shows and is the badge number; index 1 goes into the
		// sentence. For example {3, 5} shows badge 3 and a count of 5.
		int[] unreadCounts = localStore.loadUnreadCounts();
		if(unreadCounts[0] > 0){
			noticeNullView.setVisibility(View.GONE);
			noticeSomeLayout.setVisibility(View.VISIBLE);
			friendsCountText.setText("有" + unreadCounts[1] + "条未读消息");
			messageCountText.setText(unreadCounts[0] + "");
		}else{
			noticeNullView.setVisibility(View.VISIBLE);
			noticeSomeLayout.setVisibility(View.GONE);
		}

		loadingBar.setVisibility(View.VISIBLE);
		// This activity is the task's callback, so results arrive in onComment and onList.
		new ValidateUserTask(this).execute(new User[0]);
	}

	/**
	 * Flips BaseApplication.isAlert, updates the icon and toast, and saves the new value as
	 * "isalert".
	 */
	public void openalert(View v) {
		if (BaseApplication.isAlert) {
			BaseApplication.isAlert = false;
			alertButton.setImageResource(R.drawable.alert_off);
			Toast.makeText(this, "已关闭提醒", Toast.LENGTH_SHORT).show();
		} else {
			BaseApplication.isAlert = true;
			alertButton.setImageResource(R.drawable.alert_on);
			Toast.makeText(this, "已开启提醒", Toast.LENGTH_SHORT).show();
		}

		SharedPreferences.Editor editor = getSharedPreferences("zenviren",
				Activity.MODE_PRIVATE).edit();
		editor.putBoolean("isalert", BaseApplication.isAlert);
		editor.commit();
	}

	/**
	 * Swaps the clock button for the alert toggle; it does not change isAlert.
	 */
	public void setalert(View v) {
		alertButton.setVisibility(View.VISIBLE);
		alertClockButton.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeHandler.removeMessages(1);
	}

	/**
	 * Retry path: shows progress and runs the same validation as onCreate.
	 */
	public void reget(View v) {
		loadingBar.setVisibility(View.VISIBLE);
		new ValidateUserTask(this).execute(new User[0]);
	}

}
