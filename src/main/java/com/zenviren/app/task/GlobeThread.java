/*
 * Sends a tick message with what 199 to a Handler every 200 ms until setRunning(false). It holds
 * the Handler's monitor the whole time, so other code synchronizing on that Handler waits.
 */
package com.zenviren.app.task;

import android.os.Handler;
import android.os.Message;

public class GlobeThread extends Thread {
	private int lastValue;
	private int counter;
	private Handler handler;
	private volatile boolean running;

	public GlobeThread(Handler h) {
		super();
		lastValue = 0;
		counter = 1;
		running = true;
		handler = h;
		System.out.println("地球线程，未匹配到创建");
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		synchronized (handler) {
			System.out.println("地球线程，未匹配到");
			while (running) {
				System.out.println("1");
				try {
					// Values come in consecutive pairs: the first message has arg1 1 and arg2 2,
					// the next 2 and 3, and so on.
					lastValue = counter;
					counter++;
					Message msg = new Message();
					msg.arg1 = lastValue;
					msg.arg2 = counter;
					msg.what = 199;
					handler.sendMessage(msg);
					sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			System.out.println("地球线程，未匹配到结束");
		}
	}
}
