/*
 * Sets the registration send-code button from messages. A message with what 0 restores the send
 * label and allows sending. Any other what shows the resend label followed by arg1 and blocks
 * sending.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;

import com.zenviren.app.R;

class RegisterCountdownHandler extends Handler {
	final ActivityRegister register;

	RegisterCountdownHandler(ActivityRegister register) {
		this.register = register;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 0) {
			register.sendCodeButton.setText(this.register.getResources()
					.getString(R.string.register_sendverifycode_text));

			register.codeSendAllowed = true;
			// updateButtonStates runs after codeSendAllowed is changed, so it reads the new value.
			register.updateButtonStates();
		} else {
			// arg1 is appended as is; for example, arg1 = 42 gives the resend text followed by
			// "42".
			register.sendCodeButton.setText(this.register.getResources()
					.getString(R.string.register_resendverifycode_text)
					+ msg.arg1);

			register.codeSendAllowed = false;
			register.updateButtonStates();
		}
	}
}
