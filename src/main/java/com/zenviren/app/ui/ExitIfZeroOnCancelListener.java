/*
 * On cancel, option 0 finishes the main activity and ends the process with System.exit(0). Any
 * other option only lets the dialog close.
 */
package com.zenviren.app.ui;

import android.content.DialogInterface;

class ExitIfZeroOnCancelListener implements DialogInterface.OnCancelListener {

	final ActivityZenviRenMain activity;
	private final int option;

	ExitIfZeroOnCancelListener(ActivityZenviRenMain activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (option == 0) {
			activity.finish();
			System.exit(0);
		}
	}

}
