package com.zenviren.app.chat;

import android.view.View;

/**
 * A tap on the input does what a tap on its layout does (ChatActivity.editClick).
 */
class InputClickListener implements View.OnClickListener {
	final ChatActivity activity;

	InputClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.editClick(view);
	}
}
