/*
 * Click handler that only dismisses the dialog passed in. The topic activity reference is stored
 * but not read here.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

class TopicInfoCancelClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityTopicInfo info;

	TopicInfoCancelClickListener(ActivityTopicInfo info, Dialog dialog) {
		this.info = info;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
