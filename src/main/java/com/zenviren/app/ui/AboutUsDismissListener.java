package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class AboutUsDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityConfigAboutUS us;

	AboutUsDismissListener(ActivityConfigAboutUS af, Dialog dialog) {
		this.us = af;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
