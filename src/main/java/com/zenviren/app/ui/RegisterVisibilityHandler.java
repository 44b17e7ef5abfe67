/*
 * Handles only messages with what 0. While hasResponded is false it shows the waiting layout.
 * Otherwise it hides the layout and resets hasResponded to false; other codes are ignored.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RegisterVisibilityHandler extends Handler {
	final ActivityRegister register;

	RegisterVisibilityHandler(ActivityRegister register) {
		this.register = register;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			if (!this.register.hasResponded) {
				this.register.waitingLayout.setVisibility(View.VISIBLE);
				break;
			}
			this.register.hasResponded = false;
			this.register.waitingLayout.setVisibility(View.GONE);
			break;
		}

	}
}
