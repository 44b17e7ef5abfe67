/*
 * Click listener that closes the dialog handed to its constructor when the bound view is tapped,
 * leaving the activity running.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

	final ActivityConfigMain activity;
	final private Dialog dialog;

	CloseDialogClickListener(ActivityConfigMain activity, Dialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}

}
