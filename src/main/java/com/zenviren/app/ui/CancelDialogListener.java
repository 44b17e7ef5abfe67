package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the dialog as back does, so its cancel listener runs.
 */
class CancelDialogListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	CancelDialogListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
