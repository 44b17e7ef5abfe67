/*
 * Delivers the results of a background request to a TextCallback on the handler's thread: message
 * 0 calls onDone, and message 1 passes the message object as text to onText.
 */
package com.zenviren.app.utils;

import android.os.Handler;
import android.os.Message;

import com.zenviren.app.callback.TextCallback;

class CallbackHandler extends Handler {

	private final TextCallback callback;

	CallbackHandler(TextCallback callback) {
		this.callback = callback;
	}
	
	@Override  
	public void handleMessage (Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 0:
				if(callback != null) {
					callback.onDone();
				}
				break;
			case 1:
				if(callback != null) {
					callback.onText(msg.obj.toString());
				}
				break;
			default:
				break;
		}
	}
}
