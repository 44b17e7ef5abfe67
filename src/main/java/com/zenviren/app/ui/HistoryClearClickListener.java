/*
 * Confirm handler for clearing history. It deletes the current user's rows from the local store,
 * re-reads them into the unread list and its adapter, and resets BaseApplication.historyNewCount.
 * It then broadcasts update_history_info and closes the dialog.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;

class HistoryClearClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final ActivityMyHistory history;

	HistoryClearClickListener(ActivityMyHistory history, Dialog dialog) {
		this.history = history;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		LocalStore localStore = new LocalStore(history);
		localStore.deleteByUser(BaseApplication.currentUser.getUserId());
		// Re-queries instead of clearing the list in place, so the adapter shows whatever the
		// store now holds for this user id.
		history.unreadItems = localStore.query("userid = ?", new String[] { ""
				+ BaseApplication.currentUser.getUserId() });
		history.newHistoryAdapter.updateItems(history.unreadItems);
		BaseApplication.historyNewCount = 0;
		
		Intent historyUpdate = new Intent("update_history_info");
		history.sendBroadcast(historyUpdate);
		dialog.dismiss();
	}
}
