/*
 * Opens the topic behind a new-activity row and clears that row. It loads the stored history
 * record for the topic's author id and opens it in ActivityMyHistory. It then deletes the new
 * record and drops the item from the adapter's list.
 */
package com.zenviren.app.adapter;

import android.content.Intent;
import android.view.View;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.ui.ActivityMyHistory;

class NewInfoClickListener implements View.OnClickListener {

	final NewInfoAdapter adapter;
	private final Topic item;

	NewInfoClickListener(NewInfoAdapter adapter, Topic item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {

		LocalStore store = new LocalStore(adapter.context);
		Topic history = store.loadHistory("tbl_history", item.getAuthorId());
		((ActivityMyHistory)adapter.context).openTopic(history);
		
		store.deleteNewHistory(item.getAuthorId());
		adapter.items.remove(item);
		// The unread total drops by this item's two counts; for example, 2 and 3 subtract 5 from
		// historyNewCount.
		BaseApplication.historyNewCount -= (item.getCollectCount() + item.getLikeCount());
		((ActivityMyHistory)adapter.context).refreshUnreadBadge();
		adapter.notifyDataSetChanged();
		
		// The broadcast tells any receiver registered for update_history_info that the history
		// counts changed.
		Intent intent = new Intent("update_history_info");
		adapter.context.sendBroadcast(intent);
	}

}
