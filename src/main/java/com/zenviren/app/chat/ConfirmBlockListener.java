package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.task.MatchingConfirmTask;

/**
 * Blocks the peer of this match (matching status 3009); the answer comes back as onCode(6200).
 */
class ConfirmBlockListener implements View.OnClickListener {
	final ChatActivity activity;
	private final Dialog dialog;

	ConfirmBlockListener(ChatActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		new MatchingConfirmTask(activity).executeOnExecutor(activity.executor, activity.friend);
		dialog.dismiss();
	}
}
