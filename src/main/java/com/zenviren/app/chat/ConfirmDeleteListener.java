package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.task.FriendDeleteTask;

/**
 * Ends the friendship; FriendDeleteTask cleans up locally and closes the chat (onCode(202)).
 */
class ConfirmDeleteListener implements View.OnClickListener {
	final ChatActivity activity;
	private final Dialog dialog;

	ConfirmDeleteListener(ChatActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		new FriendDeleteTask(activity).executeOnExecutor(activity.executor, activity.friend);
		dialog.dismiss();
	}
}
