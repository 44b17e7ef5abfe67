/*
 * Confirms logout: it starts LogoutTask for the current user on the activity's executorService and
 * dismisses the dialog at once, without waiting for the task's result.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.task.LogoutTask;

class LogoutClickListener implements View.OnClickListener {

	final ActivityConfigMain activity;
	final private Dialog dialog;

	LogoutClickListener(ActivityConfigMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		new LogoutTask(activity).executeOnExecutor(activity.executorService,
				BaseApplication.currentUser);

		dialog.dismiss();
	}
}
