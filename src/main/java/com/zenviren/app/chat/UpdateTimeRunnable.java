package com.zenviren.app.chat;

import com.easemob.chat.EMMessage;

/**
 * Runs on the UI thread after a send ends: the message takes the time the send began.
 */
class UpdateTimeRunnable implements Runnable {
	final MessageAdapter adapter;
	private final long timestamp;
	private final EMMessage message;

	UpdateTimeRunnable(MessageAdapter adapter, long timestamp, EMMessage message) {
		this.adapter = adapter;
		this.timestamp = timestamp;
		this.message = message;
	}

	@Override
	public void run() {
		message.setMsgTime(timestamp);
		adapter.refresh();
	}
}
