package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class HistoryDialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityMyHistory history;

	HistoryDialogDismissListener(ActivityMyHistory af, Dialog dialog) {
		this.history = af;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
