package com.zenviren.app.ui;

import android.view.View;

class RegisterFocusResetListener implements View.OnFocusChangeListener {
	final ActivityRegister register;

	RegisterFocusResetListener(ActivityRegister af) {
		this.register = af;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.register.showUsernameClear = false;
			this.register.showPasswordClear = false;
			this.register.clearUsernameButton.setVisibility(4);
			this.register.clearPasswordButton.setVisibility(4);
		}
	}
}
