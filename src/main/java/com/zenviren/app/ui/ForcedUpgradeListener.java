/*
 * Handles the tap on the forced-upgrade dialog: it asks the activity to download through its Wi-Fi
 * check with argument 0, then dismisses the dialog.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class ForcedUpgradeListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	ForcedUpgradeListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.downloadWithWifiCheck(0);
		dialog.dismiss();
	}

}
