package com.zenviren.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the night's opening time that ActivityTime computed from the server's answer: extra
 * "time" is the seconds until the opening, "lt" the local time in seconds when it was read.
 */
public class AlertService extends Service {
	long openAt = 0L;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			openAt = intent.getLongExtra("lt", 0L) + intent.getLongExtra("time", 0L);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}
}
