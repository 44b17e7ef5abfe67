package com.zenviren.app.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes 5 minutes after a friend request: the request may be sent again.
 */
class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.canRequestFriend = true;
		}
	}
}
