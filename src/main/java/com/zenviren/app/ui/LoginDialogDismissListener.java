/*
 * Click listener for ActivityLoginMain that dismisses the dialog it was built with, whatever view
 * is clicked.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityLoginMain activity;

	LoginDialogDismissListener(ActivityLoginMain activityLoginMain, Dialog dialog) {
		this.activity = activityLoginMain;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
