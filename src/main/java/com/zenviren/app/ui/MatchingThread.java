/*
 * Background thread that plays the final sweep after a match. It posts one rotation step every 133
 * ms, starting at the current rotation and running for angleOffset steps. It then sends -1 for
 * animation end, waits three seconds, and sends -2 for the match dialog.
 */
package com.zenviren.app.ui;

import android.os.Message;

class MatchingThread extends Thread {
	final ActivityMatching activity;

	MatchingThread(ActivityMatching activityMatching) {
		this.activity = activityMatching;
	}

	@Override
	public void run() {
		System.out.println("地球线程，已匹配");
		// Example: rotation 10 and angleOffset 3 send steps (10,11), (11,12) and (12,13), about
		// 400 ms in all.
		for (int i = activity.rotation; i < activity.rotation + activity.angleOffset; i++) {
			Message m = new Message();
			m.arg1 = i;
			m.arg2 = (i + 1);
			m.what = 133;
			// Setting stopped makes MatchingTickHandler return at once, so its ticks stop during
			// this sweep.
			activity.stopped = true;
			activity.animHandler.sendMessage(m);

			try {
				sleep(133L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.animHandler.sendEmptyMessage(-1);
		try {
			sleep(3000L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		activity.animHandler.sendEmptyMessage(-2);
		System.out.println("地球线程，已匹配结束");
	}
}
