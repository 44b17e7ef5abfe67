/*
 * Keeps MyWordsFragment.byteCount equal to the text's byte length in the default charset and caps
 * the text at 180 bytes.
 */
package com.zenviren.app.home;

import android.text.Editable;
import android.text.TextWatcher;

class WordsTextWatcher implements TextWatcher {
	final MyWordsFragment fragment;

	WordsTextWatcher(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 删除多余输入的字（不会显示出来）
		while (s.toString().getBytes().length > 180) {
			// Removes one char at a time from the end. Each delete fires onTextChanged again, so
			// byteCount ends up at the trimmed length. With UTF-8, 60 Chinese characters of 3
			// bytes each exactly fill the cap.
			s.delete(s.length() - 1, s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Under UTF-8, six Chinese characters give 18 bytes, just enough to pass the over-17 send
		// threshold.
		fragment.byteCount = s.toString().getBytes().length;
		fragment.updateSendButton();

	}

}
