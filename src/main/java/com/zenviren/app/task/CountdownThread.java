/*
 * Counts down 30 seconds on its own thread, posting each remaining second to a Handler and then a
 * final done message.
 */
package com.zenviren.app.task;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread {
	private volatile int secondsLeft;
	private Handler handler;

	/**
	 * 将剩余秒数清零
	 */
	public void reset() {
		secondsLeft = 0;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean loop;

		loop = true;
		secondsLeft = 30;
		while (loop) {
			// The decrement comes before the sleep, so arg1 runs from 29 down to 1 and the 30th
			// second sends what 0 and stops. After reset, the next check sends what 0.
			secondsLeft--;
			try {
				sleep(1000);
				if (secondsLeft > 0) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = secondsLeft;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					loop = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
