/*
 * Opens one history topic on click by passing it to the adapter's context, which must be an
 * ActivityMyHistory or the cast throws.
 */
package com.zenviren.app.adapter;

import android.view.View;

import com.zenviren.app.beans.Topic;
import com.zenviren.app.ui.ActivityMyHistory;

class HistoryItemClickListener implements View.OnClickListener {

	final MyHistoryAdapter adapter;
	private final Topic item;

	HistoryItemClickListener(MyHistoryAdapter myHistoryAdapter, Topic item) {
		this.adapter = myHistoryAdapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {

		((ActivityMyHistory)adapter.context).openTopic(item);
	}

}
