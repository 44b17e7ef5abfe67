/*
 * Click listener that closes the dialog passed to it when it was built and does nothing more.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	DismissDialogListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
