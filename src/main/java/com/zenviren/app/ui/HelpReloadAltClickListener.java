/*
 * Click handler that HelpWebCallback.onDone puts on the help buttons. It restarts loadHelp and
 * puts the screen back into its loading state, hiding the web view, background and buttons.
 */
package com.zenviren.app.ui;

import android.view.View;

class HelpReloadAltClickListener implements View.OnClickListener {
	final HelpWebCallback caller;

	HelpReloadAltClickListener(HelpWebCallback callback) {
		this.caller = callback;
	}

	@Override
	public void onClick(View view) {
		this.caller.help.loadHelp();
		// Sets the loading text shown while the reload runs.
		this.caller.help.loadingText.setText("正在加载");
		this.caller.help.loadingLayout.setVisibility(View.VISIBLE);
		this.caller.help.helpWebView.setVisibility(View.GONE);
		this.caller.help.helpBackground.setVisibility(View.GONE);
		this.caller.help.helpButtons.setVisibility(View.GONE);
	}
}
