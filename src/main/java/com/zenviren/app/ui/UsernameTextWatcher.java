/*
 * Calls ActivityLogin.refreshState after every edit of the watched field, once the text has
 * already changed. PasswordTextWatcher reuses it for the password field, so both fields refresh
 * the screen in the same way.
 */
package com.zenviren.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameTextWatcher implements TextWatcher {
	final ActivityLogin activity;

	UsernameTextWatcher(ActivityLogin activityLogin) {
		this.activity = activityLogin;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshState();
	}
}
