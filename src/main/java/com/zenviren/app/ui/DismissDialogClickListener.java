/*
 * Click listener for the main config screen that dismisses the dialog passed in at construction
 * and does nothing else.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final private Dialog dialog;
	final ActivityConfigMain activity;

	DismissDialogClickListener(ActivityConfigMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
