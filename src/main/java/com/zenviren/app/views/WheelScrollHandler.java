/*
 * Advances a scroller animation by one step per message. It passes the scroller's position change
 * to doScroll and reposts the same message until the scroller finishes.
 */
package com.zenviren.app.views;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		super();
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// Delta is previous minus current Y: moving from 130 to 150 gives -20.
		int delta = wheel.lastScrollOffset - currY;
		wheel.lastScrollOffset = currY;
		if (delta != 0) {
			wheel.doScroll(delta);
		}

		// finish the scroller once it is less than one pixel from its final Y
		if (Math.abs(currY - wheel.scroller.getFinalY()) < WheelView.MIN_SCROLL_DELTA) {
			currY = wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}
		// Once finished, a MESSAGE_SCROLL run ends with finishScrolling and any other message ends
		// with stopScrolling.
		if (!wheel.scroller.isFinished()) {
			wheel.handler.sendEmptyMessage(msg.what);
		} else if (msg.what == WheelView.MESSAGE_SCROLL) {
			wheel.finishScrolling();
		} else {
			wheel.stopScrolling();
		}
	}
}
