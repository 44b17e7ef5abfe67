/*
 * Uses UsernameWatcher unchanged, so each verification-code edit refreshes ActivityRegister's
 * buttons.
 */
package com.zenviren.app.ui;

class VerifyCodeWatcher extends UsernameWatcher {

	VerifyCodeWatcher(ActivityRegister register) {
		super(register);
	}
}
