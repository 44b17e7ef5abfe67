package com.zenviren.app.ui;

import android.view.View;

class ChangePasswordFocusResetListener implements View.OnFocusChangeListener {
	final ActivityChangePassword password;

	ChangePasswordFocusResetListener(ActivityChangePassword af) {
		this.password = af;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.password.showUsernameClear = false;
			this.password.showPasswordClear = false;
			this.password.clearUsernameButton.setVisibility(View.INVISIBLE);
			this.password.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
