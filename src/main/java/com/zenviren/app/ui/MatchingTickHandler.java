/*
 * Self-rescheduling tick that turns the radar while ActivityMatching searches. Each tick rotates
 * the radar using the incoming message, then posts the next tick to uiHandler 133 ms later. The
 * chain ends as soon as the activity's stopped flag is set.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MatchingTickHandler extends Handler {
	final ActivityMatching activity;

	private int tickCount = 0;

	MatchingTickHandler(ActivityMatching activityMatching) {
		this.activity = activityMatching;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.stopped) {
			return;
		}

		Message m = new Message();
		// The next tick carries the current rotation, so the step drawn now uses the angles
		// captured one tick earlier.
		m.arg1 = activity.rotation;
		m.arg2 = (activity.rotation + 1);
		m.what = 133;
		activity.rotateRadar(msg.arg1, msg.arg2, msg.what, activity.matchFound);
		// Rotation advances only while no match has been found; stepCount still counts every tick.
		if (!activity.matchFound) {
			activity.rotation += 1;
		}
		activity.stepCount += 1;
		this.tickCount += 1;
		// At 133 ms per tick, 25 ticks is about 3.3 s between star animations.
		if (this.tickCount % 25 == 0) {
			activity.animateStars();
		}
		// 450 steps at 133 ms is about 60 s, so the patience toast shows roughly once a minute.
		if (activity.stepCount % 450 == 0) {
			Toast.makeText(activity, "有缘人可能在梦游，再耐心等等", Toast.LENGTH_SHORT).show();
		}
		activity.uiHandler.sendMessageDelayed(m, 133L);
	}
}
