/*
 * Click handler that only dismisses the dialog passed in. The history activity reference is stored
 * but not read here.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class HistoryDialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityMyHistory history;

	HistoryDialogDismissListener(ActivityMyHistory history, Dialog dialog) {
		this.history = history;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
