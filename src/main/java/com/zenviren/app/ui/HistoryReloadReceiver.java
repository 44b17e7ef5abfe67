/*
 * Reloads both history lists from the local store when its broadcast arrives. It fetches the
 * current user's rows and all rows, pushes each to its adapter, then refreshes the view.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.database.LocalStore;

class HistoryReloadReceiver extends BroadcastReceiver {
	final ActivityMyHistory history;

	HistoryReloadReceiver(ActivityMyHistory history) {
		this.history = history;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		LocalStore localStore = new LocalStore(history);

		history.unreadItems = localStore.query("userid = ?", new String[] { ""
				+ BaseApplication.currentUser.getUserId() });
		history.newHistoryAdapter.updateItems(history.unreadItems);
		history.historyItems = localStore.queryAll();
		// When welcomeAdded is set, appends a synthetic Topic after the stored rows. It has author
		// id -1, type 0 and sort order 0, and is dated at the user's registration time.
		if (history.welcomeAdded) {
			Topic t = new Topic();
			t.setAuthorName("你第一次来到夜聊");
			t.setCreateTime(BaseApplication.currentUser.getRegisterTime());
			t.setType(0);
			t.setSortOrder(0);
			t.setAuthorId(-1);
			history.historyItems.add(t);
		}
		history.historyAdapter.updateItems(history.historyItems);
		history.refreshView();
	}
}
