/*
 * When the attached view gains focus, clears both clear-button flags on the password-change
 * activity and hides both clear buttons. Losing focus changes nothing.
 */
package com.zenviren.app.ui;

import android.view.View;

class ChangePasswordFocusResetListener implements View.OnFocusChangeListener {
	final ActivityChangePassword activity;

	ChangePasswordFocusResetListener(ActivityChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.showUsernameClear = false;
			this.activity.showPasswordClear = false;
			this.activity.clearUsernameButton.setVisibility(View.INVISIBLE);
			this.activity.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
