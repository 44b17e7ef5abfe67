/*
 * Resolves message 0 for ActivityLogin. If no result has been received, it shows the waiting
 * layout; otherwise it consumes the result flag and hides the layout.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginViewHandler extends Handler {
	final ActivityLogin activity;

	LoginViewHandler(ActivityLogin activityLogin) {
		this.activity = activityLogin;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!activity.resultReceived) {
				activity.waitingLayout.setVisibility(View.VISIBLE);
			} else {
				// Resetting resultReceived lets the next message 0 show the waiting layout again.
				activity.resultReceived = false;
				activity.waitingLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
