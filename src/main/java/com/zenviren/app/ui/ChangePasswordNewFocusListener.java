package com.zenviren.app.ui;

import android.view.View;

class ChangePasswordNewFocusListener implements View.OnFocusChangeListener {
	final ActivityChangePassword password;

	ChangePasswordNewFocusListener(ActivityChangePassword af) {
		this.password = af;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.password.showUsernameClear = false;
			this.password.showPasswordClear = true;
			this.password.clearPasswordButton.setVisibility(View.VISIBLE);
			this.password.updateButtonStates();
		} else {
			this.password.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
