/*
 * Handles message 0, which the third-party login paths on ActivityLoginMain send 2500 ms after
 * they show the waiting layout. It checks whether the login callback has already arrived.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginMainHandler extends Handler {
	final ActivityLoginMain activity;

	LoginMainHandler(ActivityLoginMain activityLoginMain) {
		this.activity = activityLoginMain;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.loginCallbackReceived) {
				activity.waitingLayout.setVisibility(View.GONE);
				// Only a successful result enters the main screen. Both flags are then reset so
				// the next login attempt starts clean.
				if (activity.loginSucceeded) {
					activity.enterMainScreen();
					activity.loginSucceeded = false;
				}
				activity.loginCallbackReceived = false;
			} else {
				// No result has arrived yet, so the waiting layout stays up and loginWaiting
				// records that the timer has already fired.
				activity.loginWaiting = true;
			}
			break;
		}
	}
}
