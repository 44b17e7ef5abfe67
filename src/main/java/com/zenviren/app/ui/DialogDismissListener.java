/*
 * Click listener for ActivityZenviRenMain that dismisses the single dialog it was built with,
 * whichever view is clicked.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityZenviRenMain activity;

	DialogDismissListener(ActivityZenviRenMain activityZenviRenMain, Dialog dialog) {
		this.activity = activityZenviRenMain;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
