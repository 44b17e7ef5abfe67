/*
 * Click handler for a button of the remark dialog built by SetRemarkListener; a click only
 * dismisses the dialog it was constructed with.
 */
package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final SetRemarkListener owner;
	private final Dialog dialog;

	CancelDialogListener(SetRemarkListener setRemarkListener,
			Dialog dialog) {
		this.owner = setRemarkListener;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}

}
