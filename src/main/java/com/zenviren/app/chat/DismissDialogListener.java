package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the resend dialog; nothing is sent.
 */
class DismissDialogListener implements View.OnClickListener {
    final ResendDialogListener owner;
	private final Dialog dialog;

	DismissDialogListener(ResendDialogListener resendDialogListener, Dialog dialog) {
		this.owner = resendDialogListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
