/*
 * Keeps the container, title, date and red dot of one system message row, found once when the row
 * is inflated.
 */
package com.zenviren.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SystemMsgViewHolder {
	final SystemMsgAdapter owner;
	public RelativeLayout container;
	public TextView title;
	public TextView date;
	public ImageView redDot;
	
	SystemMsgViewHolder(SystemMsgAdapter owner) {
		this.owner = owner;
	}
}
