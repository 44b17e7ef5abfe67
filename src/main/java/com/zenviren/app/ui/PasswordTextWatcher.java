/*
 * Uses UsernameTextWatcher unchanged, so each password edit also refreshes ActivityLogin's state.
 */
package com.zenviren.app.ui;

class PasswordTextWatcher extends UsernameTextWatcher {

	PasswordTextWatcher(ActivityLogin activityLogin) {
		super(activityLogin);
	}
}
