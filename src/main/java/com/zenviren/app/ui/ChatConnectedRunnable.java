/*
 * Runnable that ChatConnectionListener posts to the UI thread when the chat connection is
 * established.
 */
package com.zenviren.app.ui;

class ChatConnectedRunnable implements Runnable {
	final ChatConnectionListener listener;

	ChatConnectedRunnable(ChatConnectionListener chatConnectionListener) {
		this.listener = chatConnectionListener;
	}

	@Override
	public void run() {
		
	}
}
