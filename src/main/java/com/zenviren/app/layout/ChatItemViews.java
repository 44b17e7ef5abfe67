/*
 * Plain holder of a chat row's layouts, title texts and left and right buttons; all fields are
 * public and filled by the caller.
 */
package com.zenviren.app.layout;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChatItemViews {
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;
	public RelativeLayout contentLayout;

	public TextView titleView;
	public TextView subtitleView;

	public ImageButton rightButton;
	public ImageButton leftButton;
}
