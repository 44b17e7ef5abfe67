/*
 * Intercepts new-message broadcasts. When ChatActivity is open on a chat with the sender, the
 * broadcast is left to go on to other receivers. In every other case it is aborted and the message
 * goes to handleNewMessage on the main activity.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenviren.app.chat.ChatActivity;

class NewMessageReceiver extends BroadcastReceiver {
	final ActivityZenviRenMain activity;

	NewMessageReceiver(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		// 消息id
		String msgId = intent.getStringExtra("msgid");
		// The message is fetched by id from the chat manager before deciding who handles it.
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		if (ChatActivity.instance != null) {
			if (from.equals(ChatActivity.instance.getFriendHxUsername())) {
			} else {
				abortBroadcast();
				activity.handleNewMessage(message);
			}
		} else {
			abortBroadcast();
			activity.handleNewMessage(message);
		}
	}
}
