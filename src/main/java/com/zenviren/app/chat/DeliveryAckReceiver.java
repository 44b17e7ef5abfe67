package com.zenviren.app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;

/**
 * A message reached the peer of the open chat: it is marked delivered and redrawn.
 */
class DeliveryAckReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	DeliveryAckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.friend.getSummary().equals(intent.getStringExtra("from"))) {
			return;
		}
		EMMessage message = activity.conversation.getMessage(intent.getStringExtra("msgid"));
		if (message != null) {
			message.isDelivered = true;
			activity.chatAdapter.refresh();
		}
		abortBroadcast();
	}
}
