/*
 * Cancelling the dialog always finishes the main activity and then ends the process with
 * System.exit(0).
 */
package com.zenviren.app.ui;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {

	final ActivityZenviRenMain activity;

	ExitOnCancelListener(ActivityZenviRenMain activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
		System.exit(0);
	}
}
