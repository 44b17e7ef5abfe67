/*
 * Public fields only, filled and read by the code that binds a row.
 */
package com.zenviren.app.layout;

import android.widget.TextView;

/**
 * 四个文本控件的 view holder
 */
public class InfoViewHolder {
	public TextView floorView;
	public TextView textView;
	public TextView nicknameView;
	public TextView lineView;
}
