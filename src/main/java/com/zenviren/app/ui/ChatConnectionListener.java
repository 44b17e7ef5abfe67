/*
 * Receives chat connection events and hands each one to the UI thread through runOnUiThread. A
 * connect is wrapped in ChatConnectedRunnable, and a disconnect is wrapped with its error code in
 * ChatDisconnectedRunnable.
 */
package com.zenviren.app.ui;

import com.easemob.EMConnectionListener;

class ChatConnectionListener implements EMConnectionListener {
	final ActivityZenviRenMain activity;

	ChatConnectionListener(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onConnected() {
		activity.runOnUiThread(new ChatConnectedRunnable(this));
	}

	@Override
	public void onDisconnected(final int error) {
		activity.runOnUiThread(new ChatDisconnectedRunnable(this, error));
	}
}
