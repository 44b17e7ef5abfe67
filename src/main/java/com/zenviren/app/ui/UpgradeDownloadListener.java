/*
 * Starts UpdateDownloadTask with the application context and the activity's upgradeUrl, then
 * dismisses the dialog. Unlike ForcedUpgradeListener and OptionalUpgradeListener, it makes no
 * Wi-Fi check.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.task.UpdateDownloadTask;

class UpgradeDownloadListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	UpgradeDownloadListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		new UpdateDownloadTask(activity.getApplication()).execute(new String[]{activity.upgradeUrl});
		dialog.dismiss();
	}
}
