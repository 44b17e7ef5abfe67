package com.zenviren.app.chat;

import android.content.DialogInterface;

import com.zenviren.app.task.ReportUserTask;

/**
 * Reports the peer with the chosen category; the answer comes back as onCode(7xxx).
 */
class ReportItemClickListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;
	private final String[] items;

	ReportItemClickListener(ChatActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.friend.setThumbnail(items[which]);
		new ReportUserTask(activity).executeOnExecutor(activity.executor, activity.friend);
	}
}
