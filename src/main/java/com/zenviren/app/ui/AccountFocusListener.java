/*
 * Tracks focus on the username field of ActivityLogin. Gaining focus marks username as the focused
 * field, shows its clear button and refreshes the screen; losing focus only hides the button.
 */
package com.zenviren.app.ui;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
	final ActivityLogin activity;

	AccountFocusListener(ActivityLogin activityLogin) {
		this.activity = activityLogin;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The focus flags are set before refreshState is called, so refreshState sees username as
		// the focused field.
		if (hasFocus) {
			activity.usernameFocused = true;
			activity.passwordFocused = false;
			activity.clearUsernameButton.setVisibility(View.VISIBLE);
			activity.refreshState();
		} else {
			activity.clearUsernameButton.setVisibility(View.INVISIBLE);
		}
	}
}
