/*
 * In state 2 each message calls startBlink and sends message 1 to timeoutHandler a second later;
 * other states do nothing.
 */
package com.zenviren.app.views;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
	final FindDialog dialog;

	TickHandler(FindDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (dialog.state == 2) {
			dialog.startBlink();
			dialog.timeoutHandler.sendEmptyMessageDelayed(
					1, 1000L);
		}
	}
}
