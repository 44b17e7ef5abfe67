/*
 * Tracks focus on the password field of ActivityLogin. Gaining focus marks password as the focused
 * field, shows its clear button and refreshes the screen; losing focus only hides the button.
 */
package com.zenviren.app.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final ActivityLogin activity;

	PasswordFocusListener(ActivityLogin activityLogin) {
		this.activity = activityLogin;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The flags are set before refreshState so it sees password as the focused field.
		if (hasFocus) {
			activity.usernameFocused = false;
			activity.passwordFocused = true;
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			activity.refreshState();
		} else {
			activity.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
