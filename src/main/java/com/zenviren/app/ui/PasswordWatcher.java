/*
 * Uses UsernameWatcher unchanged, so each password edit also refreshes ActivityRegister's button
 * states.
 */
package com.zenviren.app.ui;

class PasswordWatcher extends UsernameWatcher {

	PasswordWatcher(ActivityRegister register) {
		super(register);
	}
}
