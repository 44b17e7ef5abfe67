/*
 * Loads received HTML into the privacy screen's web view with built-in zoom controls enabled.
 * onDone does nothing.
 */
package com.zenviren.app.ui;

import com.zenviren.app.callback.TextCallback;

class PrivacyWebCallback implements TextCallback {
	final ActivityPrivacy privacy;

	PrivacyWebCallback(ActivityPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onText(String content) {
		this.privacy.webView.getSettings().setBuiltInZoomControls(true);
		this.privacy.webView.loadDataWithBaseURL(null, content, "text/html",
				"UTF-8", null);
	}
}
