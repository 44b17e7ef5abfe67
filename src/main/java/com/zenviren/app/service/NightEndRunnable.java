package com.zenviren.app.service;

import android.content.Intent;

import com.zenviren.app.ui.ActivityClose;

/**
 * The night is over: the exit screen shows over the app, and closes it.
 */
class NightEndRunnable implements Runnable {
	final AlertService service;

	NightEndRunnable(AlertService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Intent intent = new Intent(service, ActivityClose.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
