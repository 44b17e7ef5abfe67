/*
 * Handles message-ack broadcasts that carry msgid and from extras. It looks up the sender's
 * conversation and sets isAcked on the message, unless ChatActivity is open on a one-to-one chat
 * with that sender; in that case the message is left untouched.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zenviren.app.chat.ChatActivity;

class MessageAckReceiver extends BroadcastReceiver {
	final ActivityZenviRenMain activity;

	MessageAckReceiver(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast is aborted first so lower-priority receivers never get it, even when no
		// conversation or message is found.
		abortBroadcast();

		String msgId = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance().getConversation(from);
		// With no conversation for the sender there is nothing to mark.
		if (conversation == null) {
			return;
		}

		EMMessage message = conversation.getMessage(msgId);
		if (message != null) {
			if (ChatActivity.instance != null && message.getChatType() == EMMessage.ChatType.Chat
					&& from.equals(ChatActivity.instance.getFriendHxUsername())) {

			} else {
				message.isAcked = true;
			}
		}
	}
}
