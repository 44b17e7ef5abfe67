package com.zenviren.app.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the menu's background closes the menu.
 */
class PopupTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	PopupTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.popupMenu != null) {
			activity.popupMenu.dismiss();
		}
		return true;
	}
}
