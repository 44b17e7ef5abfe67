/*
 * Drives ActivityChangePassword's send-code button from messages. With codeMismatch false, a
 * non-zero what shows the resend text plus arg1, and what 0 restores the send text, enables the
 * button and sets codeSendAllowed. With codeMismatch true, it resets verifyCodeThread and
 * re-enables the button without touching codeSendAllowed.
 */
package com.zenviren.app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zenviren.app.R;

@SuppressLint("HandlerLeak")
class ChangePasswordHandler extends Handler {

	
	final ActivityChangePassword activity;
	
	ChangePasswordHandler(ActivityChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(!activity.codeMismatch) {
			if (msg.what!=0) {
				activity.sendCodeButton.setText(activity.getResources().getString(R.string.register_resendverifycode_text)+msg.arg1);
			}else {
				activity.sendCodeButton.setText(activity.getResources().getString(R.string.register_sendverifycode_text));
				activity.sendCodeButton.setEnabled(true);
				activity.codeSendAllowed = true;
			}
		}else {
			activity.verifyCodeThread.reset();
			activity.sendCodeButton.setText(activity.getResources().getString(R.string.register_sendverifycode_text));
			activity.sendCodeButton.setEnabled(true);
		}
		
	}
}
