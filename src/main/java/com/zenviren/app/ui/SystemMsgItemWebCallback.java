package com.zenviren.app.ui;

import com.zenviren.app.callback.TextCallback;

class SystemMsgItemWebCallback implements TextCallback {
	final ActivitySystemMsgItem item;

	SystemMsgItemWebCallback(ActivitySystemMsgItem item) {
		this.item = item;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onText(String content) {
		this.item.webView.getSettings().setBuiltInZoomControls(true);
		this.item.webView.loadDataWithBaseURL(null, content, "text/html",
				"UTF-8", null);
	}
}
