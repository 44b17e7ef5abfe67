/*
 * Starts a TopicDeleteTask for the shown topic and dismisses the confirm dialog at once, without
 * waiting for the task's result.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.beans.Topic;
import com.zenviren.app.task.TopicDeleteTask;

class TopicInfoDeleteClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityTopicInfo info;

	TopicInfoDeleteClickListener(ActivityTopicInfo info, Dialog dialog) {
		this.info = info;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		new TopicDeleteTask(info).execute(new Topic[] { info.topic });
		dialog.dismiss();
	}
}
