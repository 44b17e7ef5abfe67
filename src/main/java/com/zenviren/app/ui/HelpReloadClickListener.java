/*
 * Click handler that HelpWebCallback.onDone puts on the help background. It restarts loadHelp and
 * shows the loading layout, hiding the web view, background and buttons.
 */
package com.zenviren.app.ui;

import android.view.View;

class HelpReloadClickListener implements View.OnClickListener {
	final HelpWebCallback owner;

	HelpReloadClickListener(HelpWebCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.help.loadHelp();
		this.owner.help.loadingText.setText("正在加载");
		this.owner.help.loadingLayout.setVisibility(View.VISIBLE);
		this.owner.help.helpWebView.setVisibility(View.GONE);
		this.owner.help.helpBackground.setVisibility(View.GONE);
		this.owner.help.helpButtons.setVisibility(View.GONE);
	}
}
