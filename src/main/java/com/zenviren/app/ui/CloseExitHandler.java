/*
 * For any message, whatever its what value, finishes the last activity in
 * BaseApplication.chatList, then the close activity, and then ends the process. It expects
 * chatList to be non-empty.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zenviren.app.BaseApplication;

class CloseExitHandler extends Handler {
	final ActivityClose close;

	CloseExitHandler(ActivityClose close) {
		this.close = close;
	}

	@Override
	public void handleMessage(Message msg) {
		((Activity) BaseApplication.chatList.get(BaseApplication.chatList
				.size() - 1)).finish();
		this.close.finish();
		System.exit(0);
	}
}
