/*
 * Runs when the user confirms making a topic private: starts a TopicUpdateTask with the topic's
 * author id and 1, reports to LockResultCallback, and closes the dialog.
 */
package com.zenviren.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.beans.Topic;
import com.zenviren.app.layout.HistoryViewHolder;
import com.zenviren.app.task.TopicUpdateTask;

class LockConfirmListener implements View.OnClickListener { 

	final LockToggleListener toggleListener;
	private final Topic item;
	private final Dialog dialog;
	private final HistoryViewHolder holder;

	LockConfirmListener(LockToggleListener toggleListener, Topic item, Dialog dialog, HistoryViewHolder holder) {
		this.toggleListener = toggleListener;
		this.item = item;
		this.dialog = dialog;
		this.holder = holder;
	}

	@Override
	public void onClick(View arg0) {
		// The dialog closes at once; the row's icon changes only later, when the task reports code
		// 200.
		new TopicUpdateTask(new LockResultCallback(this, holder, item)).execute(new Integer[]{item.getAuthorId(), 1});
		dialog.dismiss();
	}
	
}
