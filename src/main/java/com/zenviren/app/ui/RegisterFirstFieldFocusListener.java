/*
 * On focus gain, flags the username clear button as shown and the password one as hidden, makes
 * the username button visible and updates button states. On focus loss it only hides the username
 * button.
 */
package com.zenviren.app.ui;

import android.view.View;

class RegisterFirstFieldFocusListener implements View.OnFocusChangeListener {
	final ActivityRegister register;

	RegisterFirstFieldFocusListener(ActivityRegister register) {
		this.register = register;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.register.showUsernameClear = true;
			this.register.showPasswordClear = false;
			this.register.clearUsernameButton.setVisibility(View.VISIBLE);
			this.register.updateButtonStates();
		} else {
			this.register.clearUsernameButton.setVisibility(View.INVISIBLE);
		}
	}
}
