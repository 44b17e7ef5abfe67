/*
 * Base for the app's chat screens: it fetches the notification service on create, reports resume
 * and pause to the chat SDK and analytics, and offers a handler that, while the app is in the
 * foreground, stores an incoming text message from a known friend and then sends an ordered
 * "newMessage" broadcast so open screens can refresh.
 */
package com.zenviren.app.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.database.LocalStore;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	protected NotificationManager notificationManager;
	private static final int NOTIFICATION_ID = 12345;

	public void handleNewMessage(EMMessage message) {
		// Messages that arrive while the app is in the background are ignored entirely here, with
		// no storing and no broadcast.
		if (EasyUtils.isAppRunningForeground(this)) {
			LocalStore localStore = new LocalStore(this);
			Message2 msg = new Message2();

			// 0 means the sender is not a known friend; such a message is not stored, nor is one
			// without a text body, but the broadcast below still goes out.
			int userId = localStore.loadFriendUserId(message.getFrom());
			if (userId != 0 && message.getType() == EMMessage.Type.TXT) {
				// Message2 fields carry chat data: url holds the SDK message id, type the friend's
				// user id, and count the current user's id.
				msg.setUrl(message.getMsgId());
				msg.setType(userId);
				msg.setCount(BaseApplication.currentUser.getUserId());
				msg.setTitle(((TextMessageBody)message.getBody()).getMessage());	// 信息
				msg.setContent("txt");											// 消息类型
				msg.setTimestamp(message.getMsgTime());							// 时间戳

				// 仅当消息需要保存时才写入并更新会话
				if (localStore.isUnreadMissing(msg)) {
					localStore.insertMessage(msg);
					localStore.insertUnread(msg);
				}
			}

			// 界面更新
			Intent intent = new Intent();
			intent.setAction("newMessage");
			// Being ordered, the broadcast reaches receivers one at a time by priority, and any of
			// them can abort it.
			sendOrderedBroadcast(intent, null);
		}
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
