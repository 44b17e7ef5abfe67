package com.zenviren.app.ui;

class PasswordWatcher extends UsernameWatcher {

	PasswordWatcher(ActivityRegister af) {
		super(af);
	}
}
