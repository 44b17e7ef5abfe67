/*
 * Loads received HTML into the system message item's web view with built-in zoom controls enabled.
 * onDone does nothing.
 */
package com.zenviren.app.ui;

import com.zenviren.app.callback.TextCallback;

class SystemMsgItemWebCallback implements TextCallback {
	final ActivitySystemMsgItem activity;

	SystemMsgItemWebCallback(ActivitySystemMsgItem activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onText(String content) {
		this.activity.webView.getSettings().setBuiltInZoomControls(true);
		this.activity.webView.loadDataWithBaseURL(null, content, "text/html",
				"UTF-8", null);
	}
}
