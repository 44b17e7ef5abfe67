package com.zenviren.app.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list hides the keyboard and the emoji panel; the touch goes on to the list.
 */
class ListTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ListTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.hideSoftKeyboard();
		activity.moreLayout.setVisibility(View.GONE);
		activity.emoticonsNormalButton.setVisibility(View.VISIBLE);
		activity.emoticonsCheckedButton.setVisibility(View.INVISIBLE);
		return false;
	}
}
