/*
 * Turns touch gestures into wheel motion. A touch stops an active scroll, a drag scrolls by the
 * finger's distance, and a fling starts the scroller and the wheel's scroll messages.
 */
package com.zenviren.app.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		super();
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (wheel.isScrolling) {
			wheel.scroller.forceFinished(true);
			wheel.cancelMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The fling starts from the absolute position, currentItem times item height plus the
		// partial offset: item 3 at 40px with offset 10 gives 130.
		wheel.lastScrollOffset = wheel.currentItem * wheel.getItemHeight()
				+ wheel.scrollOffset;
		// Non-cyclic wheels are bounded to 0 through items times height; cyclic wheels use the
		// full int range in both directions.
		int maxY = (wheel.isCyclic) ? Integer.MAX_VALUE : wheel.adapter
				.getItemsCount() * wheel.getItemHeight();
		int minY = (wheel.isCyclic) ? -maxY : 0;
		// Velocity is negated and halved, so an upward swipe of -2000 px/s becomes a fling of
		// 1000.
		wheel.scroller.fling(0, wheel.lastScrollOffset, 0, (int) -velocityY / 2,
				0, 0, minY, maxY);
		wheel.setNextMessage(WheelView.MESSAGE_SCROLL);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		wheel.startScrolling();
		// distanceY is the last position minus the current one, so negating it follows the finger.
		wheel.doScroll((int) -distanceY);
		return true;
	}
}
