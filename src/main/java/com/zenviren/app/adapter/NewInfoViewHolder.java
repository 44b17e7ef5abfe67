/*
 * Keeps the four views of one new-activity row, found once when the row is inflated and reused
 * while it is recycled.
 */
package com.zenviren.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 新消息列表的view holder
 */
class NewInfoViewHolder {
	final NewInfoAdapter adapter;
	public LinearLayout container;
	public TextView title;
	public TextView info;
	public TextView line;

	NewInfoViewHolder(NewInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
