/*
 * Clears the notices on ActivityTime: it shows the empty view, hides the notice layout and marks
 * unread alerts as alerted in the local store.
 */
package com.zenviren.app.ui;

import android.view.View;

class NoticeClearClickListener implements View.OnClickListener {
	final ActivityTime time;

	NoticeClearClickListener(ActivityTime time) {
		this.time = time;
	}

	@Override
	public void onClick(View view) {
		time.noticeNullView.setVisibility(View.VISIBLE);
		time.noticeSomeLayout.setVisibility(View.GONE);
		time.localStore.markUnreadAlerted();
	}
}
