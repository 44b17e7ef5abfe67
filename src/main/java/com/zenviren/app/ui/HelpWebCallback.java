/*
 * Receives the help page result and sets which views of the help screen are visible. onText loads
 * the HTML into the web view and shows only that view. onDone shows the background and buttons
 * instead, and makes both tappable to reload.
 */
package com.zenviren.app.ui;

import android.view.View;

import com.zenviren.app.callback.TextCallback;

class HelpWebCallback implements TextCallback {
	final ActivityConfigHelp help;

	HelpWebCallback(ActivityConfigHelp help) {
		this.help = help;
	}

	@Override
	public void onDone() {
		help.helpBackground.setVisibility(View.VISIBLE);
		help.helpButtons.setVisibility(View.VISIBLE);
		help.loadingLayout.setVisibility(View.GONE);
		help.helpWebView.setVisibility(View.GONE);

		// Each onDone call installs a fresh pair of listeners; both run the same reload steps.
		help.helpBackground.setOnClickListener(new HelpReloadClickListener(
				this));
		help.helpButtons.setOnClickListener(new HelpReloadAltClickListener(
				this));
	}

	@Override
	public void onText(String content) {
		help.helpWebView.getSettings().setBuiltInZoomControls(true);
		help.helpWebView.getSettings().setUseWideViewPort(true);
		help.helpWebView.getSettings().setLoadWithOverviewMode(true);
		// The content is loaded as data with no base URL, as text/html in UTF-8.
		help.helpWebView.loadDataWithBaseURL(null, content, "text/html",
				"UTF-8", null);
		help.helpWebView.setVisibility(View.VISIBLE);
		help.loadingLayout.setVisibility(View.GONE);
		help.helpBackground.setVisibility(View.GONE);
		help.helpButtons.setVisibility(View.GONE);
	}
}
