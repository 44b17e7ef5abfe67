/*
 * On focus gain, flags the password clear button as shown, makes it visible and asks the activity
 * to update its button states. On focus loss it only hides that button.
 */
package com.zenviren.app.ui;

import android.view.View;

class ChangePasswordNewFocusListener implements View.OnFocusChangeListener {
	final ActivityChangePassword activity;

	ChangePasswordNewFocusListener(ActivityChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.showUsernameClear = false;
			this.activity.showPasswordClear = true;
			this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
			this.activity.updateButtonStates();
		} else {
			this.activity.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
