package com.zenviren.app.ui;

import android.view.View;

class ChangePasswordUsernameFocusListener implements View.OnFocusChangeListener {
	final ActivityChangePassword password;

	ChangePasswordUsernameFocusListener(ActivityChangePassword af) {
		this.password = af;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.password.showUsernameClear = true;
			this.password.showPasswordClear = false;
			this.password.clearUsernameButton.setVisibility(View.VISIBLE);
			this.password.updateButtonStates();
		} else {
			this.password.clearUsernameButton.setVisibility(View.INVISIBLE);
		}
	}
}
