/*
 * Dialog button that starts UpdateDownloadTask with the URL it was built with, using the
 * application context, then closes the dialog.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.task.UpdateDownloadTask;

class AboutUsDownloadClickListener implements View.OnClickListener {
	private final String content;
	private final Dialog dialog;
	final ActivityConfigAboutUS activity;

	AboutUsDownloadClickListener(ActivityConfigAboutUS activity, String url,
			Dialog dialog) {
		this.activity = activity;
		// The url argument is kept as content.
		this.content = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		new UpdateDownloadTask(this.activity.getApplication()).execute(new String[] { this.content });
		this.dialog.dismiss();
	}
}
