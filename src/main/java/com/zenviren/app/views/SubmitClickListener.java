/*
 * On click, disables the alert-confirm button, runs a TopicReportTask with the dialog on
 * dialog.someone, and clears canReport.
 */
package com.zenviren.app.views;

import android.view.View;

import com.zenviren.app.task.TopicReportTask;

class SubmitClickListener implements View.OnClickListener {
	final FindDialog dialog;

	SubmitClickListener(final FindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.alertConfirmButton.setEnabled(false);
		new TopicReportTask(dialog)
				.execute(dialog.someone);
		dialog.canReport = false;
	}
}
