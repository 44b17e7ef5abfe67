/*
 * Holds a list row's name, last message and unread count views.
 */
package com.zenviren.app.layout;

import android.widget.TextView;

/**
 * 三个文本控件的 view holder
 */
public class ThreeTextViewHolder {
	public TextView nameView;
	public TextView lastMessageView;
	public TextView unreadCountView;
}
