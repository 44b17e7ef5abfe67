/*
 * On broadcast, writes the counts of the received Topic to the local store. It then reloads all
 * history rows into the adapter and refreshes the view.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenviren.app.beans.Topic;
import com.zenviren.app.database.LocalStore;

class HistoryUpdateReceiver extends BroadcastReceiver {
	final ActivityMyHistory history;

	HistoryUpdateReceiver(ActivityMyHistory history) {
		this.history = history;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The sender must put a serializable Topic under "newvalue"; it is read and cast without
		// checks.
		Topic topic = (Topic) bundle.getSerializable("newvalue");
		LocalStore localStore = new LocalStore(context);
		localStore.updateHistoryCounts(topic);
		// 更新一次记录
		history.historyItems = localStore.queryAll();
		history.historyAdapter.updateItems(history.historyItems);
		history.refreshView();
	}
}
