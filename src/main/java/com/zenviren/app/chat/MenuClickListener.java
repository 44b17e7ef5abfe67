package com.zenviren.app.chat;

import android.view.View;

/**
 * The title's menu button opens the session or friend menu below itself.
 */
class MenuClickListener implements View.OnClickListener {
	final ChatActivity activity;

	MenuClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showPopupMenu();
		activity.popupMenu.showAsDropDown(view);
	}
}
