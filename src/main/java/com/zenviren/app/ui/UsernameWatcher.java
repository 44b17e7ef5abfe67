/*
 * Calls ActivityRegister.updateButtonStates after every edit. PasswordWatcher and
 * VerifyCodeWatcher subclass it unchanged, so the register screen's three fields refresh its
 * buttons in the same way.
 */
package com.zenviren.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameWatcher implements TextWatcher {
	final ActivityRegister register;

	UsernameWatcher(ActivityRegister register) {
		this.register = register;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.register.updateButtonStates();
	}
}
