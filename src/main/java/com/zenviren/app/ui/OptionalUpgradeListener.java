/*
 * Handles the tap on the optional-upgrade dialog: it asks the activity to download through its
 * Wi-Fi check with argument 1, then dismisses the dialog.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class OptionalUpgradeListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	OptionalUpgradeListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.downloadWithWifiCheck(1);
		dialog.dismiss();
	}
}
