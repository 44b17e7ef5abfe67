package com.zenviren.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Date;

/**
 * Keeps the night's opening time that ActivityTime computed from the server's answer: extra
 * "time" is the seconds until the opening, "lt" the local time in seconds when it was read.
 * The night lasts six hours from its opening; then the exit screen shows.
 */
public class AlertService extends Service {
	long openAt = 0L;
	private Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			openAt = intent.getLongExtra("lt", 0L) + intent.getLongExtra("time", 0L);
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new NightEndRunnable(this), (openAt + 6 * 60 * 60) * 1000 - new Date().getTime());
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}
}
