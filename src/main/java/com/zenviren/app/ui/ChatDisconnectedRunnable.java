package com.zenviren.app.ui;

class ChatDisconnectedRunnable implements Runnable {
	private final int error;
	final ChatConnectionListener listener;

	ChatDisconnectedRunnable(ChatConnectionListener chatConnectionListener, int error) {
		this.listener = chatConnectionListener;
		this.error = error;
	}

	@Override
	public void run() {
		// only this disconnect error code shows the offline dialog
		if (error == -1014) {
			listener.activity.showOfflineDialog();
		}
	}
}
