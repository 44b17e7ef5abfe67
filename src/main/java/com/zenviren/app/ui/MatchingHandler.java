/*
 * Dispatches radar animation messages for ActivityMatching. Negative what codes are control steps;
 * any other code is passed with arg1 and arg2 to rotateRadar along with matchFound. Every message
 * is dropped once the activity is exiting.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MatchingHandler extends Handler {
	final ActivityMatching activity;

	MatchingHandler(ActivityMatching activityMatching) {
		this.activity = activityMatching;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!activity.exiting) {
			if (msg.what == -2) {
				activity.showMatchDialog();
			} else if (msg.what == -1) {
				activity.onMatchAnimationEnd(0);
			} else if (msg.what == -3) {
				// -3 stops and hides the target wave and clears matchFound, so later rotation
				// steps run as unmatched.
				activity.targetWave.clearAnimation();
				activity.targetWave.setVisibility(View.INVISIBLE);
				activity.matchFound = false;
			} else {
				activity.rotateRadar(msg.arg1, msg.arg2, msg.what,
						activity.matchFound);
			}
		}
	}
}
