/*
 * On focus gain, flags the password clear button as shown and the username one as hidden, reveals
 * the password button and updates button states. On focus loss it only hides the password button.
 */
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
			this.register.showUsernameClear = false;
			this.register.showPasswordClear = true;
			this.register.clearPasswordButton.setVisibility(View.VISIBLE);
			this.register.updateButtonStates();
		} else {
			this.register.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
