package com.zenviren.app.ui;

import android.view.View;

class RegisterSecondFieldFocusListener implements View.OnFocusChangeListener {
	final ActivityRegister register;

	RegisterSecondFieldFocusListener(ActivityRegister register) {
		this.register = register;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.register.valid_username = false;
			this.register.valid_password = true;
			this.register.clearPasswordButton.setVisibility(View.VISIBLE);
			this.register.updateButtonStates();
		} else {
			this.register.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
