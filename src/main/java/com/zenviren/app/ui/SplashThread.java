/*
 * Background thread that waits three seconds, then posts message 1 to the loading activity's
 * handler, even if it is interrupted early.
 */
package com.zenviren.app.ui;

class SplashThread extends Thread {

	final ActivityZenviRenLoading activity;

	SplashThread(ActivityZenviRenLoading activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(1);
	}
}
