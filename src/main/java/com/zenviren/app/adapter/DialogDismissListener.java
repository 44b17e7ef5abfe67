/*
 * Closes a dialog on click; LockToggleListener sets it as the cancel button of its lock
 * confirmation dialog.
 */
package com.zenviren.app.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final LockToggleListener toggleListener;
	private final Dialog dialog;

	DialogDismissListener(LockToggleListener toggleListener, Dialog dialog) {
		this.toggleListener = toggleListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
