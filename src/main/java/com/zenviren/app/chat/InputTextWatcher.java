/*
 * Listens to edits of the chat input and sets the send button from the text's new length.
 */
package com.zenviren.app.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Send is enabled only while the input holds text.
 */
class InputTextWatcher implements TextWatcher {
	final ChatActivity activity;

	InputTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the text after the change, so deleting the last character disables send at once.
		activity.sendButton.setEnabled(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
