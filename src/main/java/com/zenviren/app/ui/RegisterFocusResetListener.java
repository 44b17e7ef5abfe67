/*
 * When the attached field gains focus, clears both clear-button flags on the register screen and
 * hides both clear buttons. Focus loss does nothing.
 */
package com.zenviren.app.ui;

import android.view.View;

class RegisterFocusResetListener implements View.OnFocusChangeListener {
	final ActivityRegister register;

	RegisterFocusResetListener(ActivityRegister register) {
		this.register = register;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.register.showUsernameClear = false;
			this.register.showPasswordClear = false;
			this.register.clearUsernameButton.setVisibility(View.INVISIBLE);
			this.register.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
