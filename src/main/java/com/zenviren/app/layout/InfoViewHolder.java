package com.zenviren.app.layout;

import android.widget.TextView;

/**
 * 四个文本控件的 view holder
 */
public class InfoViewHolder {
	/**
	 * All four fields start null; whoever inflates the row must assign them before use.
	 */
	public TextView titleView;
	public TextView subtitleView;
	public TextView timeView;
	public TextView statusView;
}
