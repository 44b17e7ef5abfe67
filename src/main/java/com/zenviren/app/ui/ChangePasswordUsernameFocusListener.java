/*
 * Shows the username clear button of ActivityChangePassword while its field has focus and hides it
 * on leaving; on gaining focus it also makes the username, not the password, the field whose clear
 * button shows, then refreshes the buttons.
 */
package com.zenviren.app.ui;

import android.view.View;

class ChangePasswordUsernameFocusListener implements View.OnFocusChangeListener {
	final ActivityChangePassword activity;

	ChangePasswordUsernameFocusListener(ActivityChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.showUsernameClear = true;
			this.activity.showPasswordClear = false;
			this.activity.clearUsernameButton.setVisibility(View.VISIBLE);
			this.activity.updateButtonStates();
		} else {
			this.activity.clearUsernameButton.setVisibility(View.INVISIBLE);
		}
	}
}
