/*
 * Click handler that only dismisses the dialog passed in at construction. It stores the activity
 * reference but never reads it here.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class AboutUsDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityConfigAboutUS activity;

	AboutUsDismissListener(ActivityConfigAboutUS activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
