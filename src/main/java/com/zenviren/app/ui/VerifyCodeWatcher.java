package com.zenviren.app.ui;

class VerifyCodeWatcher extends UsernameWatcher {

	VerifyCodeWatcher(ActivityRegister af) {
		super(af);
	}
}
