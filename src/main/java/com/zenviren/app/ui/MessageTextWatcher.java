/*
 * Enables the comment send button of ActivityTopicInfo only while the box holds any character;
 * only the length is checked, so a single space counts. The other two callbacks do nothing.
 */
package com.zenviren.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

class MessageTextWatcher implements TextWatcher {
	final ActivityTopicInfo info;

	MessageTextWatcher(ActivityTopicInfo info) {
		this.info = info;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 有内容时才能发送评论
		info.sendButton.setEnabled(s.length() > 0);
	}
}
