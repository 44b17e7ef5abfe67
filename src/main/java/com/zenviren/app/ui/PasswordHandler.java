/*
 * Main-thread handler for the password screen: on message 1 it shows the waiting layout unless a
 * result has already arrived, in which case it only clears that flag.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PasswordHandler extends Handler {

	final ActivityConfigPassword activity;

	PasswordHandler(ActivityConfigPassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.resultReceived) {
				activity.resultReceived = false;
			} else {
				activity.waitingLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

}
