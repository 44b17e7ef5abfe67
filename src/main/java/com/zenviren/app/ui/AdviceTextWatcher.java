/*
 * Watches the feedback input. It trims the text to a byte limit, enables the submit button only
 * while text is present, and shows a derived count.
 */
package com.zenviren.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AdviceTextWatcher implements TextWatcher {
	final ActivityConfigAdvice advice;

	AdviceTextWatcher(ActivityConfigAdvice advice) {
		this.advice = advice;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removes the last char one at a time until the text, encoded with the platform default
		// charset, is at most 180 bytes.
		while (s.toString().getBytes().length > 180)
			s = s.delete(s.length() - 1, s.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().getBytes().length > 0) {
			advice.submitButton.setEnabled(true);
		} else {
			advice.submitButton.setEnabled(false);
		}

		// Shows the byte length divided by three, rounded up; for example, 7 bytes gives (7 + 2) /
		// 3 = 3.
		advice.wordsCountText
				.setText((s.toString().getBytes().length + 2) / 3 + "");
	}
}
