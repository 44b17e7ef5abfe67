/*
 * Click listener for the password config screen that only dismisses its given dialog, unlike the
 * finishing variant, which also closes the activity.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class DismissPasswordDialogClickListener implements View.OnClickListener {

	final private Dialog dialog;
	final ActivityConfigPassword activity;

	DismissPasswordDialogClickListener(ActivityConfigPassword activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
