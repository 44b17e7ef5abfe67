/*
 * On click, hides the dialog's alert button and shows alertConfirmButton instead; nothing else
 * changes.
 */
package com.zenviren.app.views;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
	final FindDialog dialog;

	ShowPanelClickListener(final FindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.alertButton.setVisibility(View.GONE);
		dialog.alertConfirmButton.setVisibility(View.VISIBLE);
	}
}
