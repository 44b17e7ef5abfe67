/*
 * Handler for the loading screen that, on any message whatever its code, opens the welcome
 * activity and finishes the loading one.
 */
package com.zenviren.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeStartHandler extends Handler {

	final ActivityZenviRenLoading activity;

	WelcomeStartHandler(ActivityZenviRenLoading activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(activity, ActivityZenviRenWelcome.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
