/*
 * On click, notifies the callback with 2 and fades the dialog out. It then sends the current
 * topic, with its sort order set to 3003, through a ConfirmTalkTask on the dialog's executor.
 */
package com.zenviren.app.views;

import android.view.View;

import com.zenviren.app.task.ConfirmTalkTask;

class CancelClickListener implements View.OnClickListener {
	final FindDialog dialog;

	CancelClickListener(final FindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callback.onItemUpdated(2,
				null);
		dialog.fadeHandler.sendEmptyMessage(FindDialog.MSG_FADE_OUT);
		dialog.currentTopic.setSortOrder(3003);
		new ConfirmTalkTask(null).executeOnExecutor(dialog.executor, dialog.currentTopic);
	}
}
