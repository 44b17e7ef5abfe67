/*
 * Shows or hides the waiting overlay of ActivityChangePassword on message 1, keyed to
 * hasResponded, and message 0, keyed to hasChecked. An unset flag shows the overlay; a set flag is
 * reset and hides it, so each answer is used once. Any other what value is ignored.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChangePasswordWaitingHandler extends Handler {
	final ActivityChangePassword activity;

	ChangePasswordWaitingHandler(ActivityChangePassword activityChangePassword) {
		this.activity = activityChangePassword;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!activity.hasResponded) {
				activity.waitingLayout.setVisibility(View.VISIBLE);
			} else {
				activity.hasResponded = false;
				activity.waitingLayout.setVisibility(View.GONE);
			}
			break;
		case 0:
			if (!activity.hasChecked) {
				activity.waitingLayout.setVisibility(View.VISIBLE);
			} else {
				activity.hasChecked = false;
				activity.waitingLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
