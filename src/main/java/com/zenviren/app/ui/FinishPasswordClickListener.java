/*
 * Click listener that dismisses a dialog and then finishes the password config activity with a
 * slide-to-the-right exit.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.R;

class FinishPasswordClickListener implements View.OnClickListener {

	final private Dialog dialog;
	final ActivityConfigPassword activity;

	FinishPasswordClickListener(ActivityConfigPassword activity, Dialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		activity.finish();
		// Called right after finish() so the custom slide animation replaces the default exit
		// transition.
		activity.overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

}
