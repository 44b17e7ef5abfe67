package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog (the resend dialog, or one of ChatActivity's menu dialogs); nothing else happens.
 */
class DismissDialogListener implements View.OnClickListener {
    final Object owner;
	private final Dialog dialog;

	DismissDialogListener(Object owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
