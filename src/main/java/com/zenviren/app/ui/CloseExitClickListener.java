/*
 * On click, finishes the last activity in BaseApplication.chatList, then the close activity, and
 * then ends the process. It expects chatList to hold at least one entry.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.view.View;

import com.zenviren.app.BaseApplication;

class CloseExitClickListener implements View.OnClickListener {
	final ActivityClose close;

	CloseExitClickListener(ActivityClose close) {
		this.close = close;
	}

	@Override
	public void onClick(View view) {
		((Activity) BaseApplication.chatList.get(BaseApplication.chatList
				.size() - 1)).finish();
		this.close.finish();
		System.exit(0);
	}
}
