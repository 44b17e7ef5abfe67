/*
 * Counts seconds on its own thread. After 900 ticks without cancel, which is fifteen minutes, it
 * sends message 1 to the given Handler once and stops.
 */
package com.zenviren.app.task;

import android.os.Handler;

public class TimeoutThread extends Thread {
	
	private int tickCount;
	/**
	 * The field is volatile so that a cancel from another thread is seen by the loop. The loop
	 * then exits after the current one-second sleep.
	 */
	private volatile boolean running;
	private Handler handler;
	
	public TimeoutThread(Handler handler) {
		this.tickCount = 0;
		this.running = true;
		this.handler = handler;
	}
	
	public void cancel() {
		running = false;
	}
	

	@Override
	public void run() {
		super.run();
		while(running) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("count = " + tickCount);
			tickCount++;
			// after 900 one-second ticks, notify the handler and stop
			if (tickCount == 900) {
				handler.sendEmptyMessage(1);
				running = false;
			}
		}
		
	}

}
