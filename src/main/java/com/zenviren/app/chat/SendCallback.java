/*
 * Receives the SDK result of a single send and hands it back to the adapter on either outcome.
 */
package com.zenviren.app.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendCallback implements EMCallBack {
    final MessageAdapter adapter;
	private final EMMessage message;
	private final long sendTime;
	private final ViewHolder holder;

	SendCallback(MessageAdapter messageAdapter, EMMessage message,
			long time, ViewHolder holder) {
		this.adapter = messageAdapter;
		this.message = message;
		this.sendTime = time;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
				// Success and error do the same thing: pass the time recorded when sending began
				// to updateMessageTime, then let onSendFinished redraw the status.
				adapter.updateMessageTime(message, sendTime);
				adapter.onSendFinished(message, holder);
		}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int errorCode, String error) {
		adapter.updateMessageTime(message, sendTime);
		adapter.onSendFinished(message, holder);

	}
}
