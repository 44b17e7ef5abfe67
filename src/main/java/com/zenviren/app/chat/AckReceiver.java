package com.zenviren.app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;

/**
 * The peer of the open chat has read a message: it is marked acked and redrawn.
 */
class AckReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	AckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.friend.getSummary().equals(intent.getStringExtra("from"))) {
			return;
		}
		EMMessage message = activity.conversation.getMessage(intent.getStringExtra("msgid"));
		if (message != null) {
			mark(message);
			activity.chatAdapter.refresh();
		}
		abortBroadcast();
	}

	void mark(EMMessage message) {
		message.isAcked = true;
	}
}
