/*
 * Click listener whose only action is dismissing the dialog it was given at construction.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogOnClickListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	DismissDialogOnClickListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
