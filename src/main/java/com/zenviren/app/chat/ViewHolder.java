/*
 * Holds one chat row's widgets: a sent and a received layout, status and progress views, and the
 * friend-request texts and buttons. Each field starts null and stays so unless the binding code
 * assigns it.
 */
package com.zenviren.app.chat;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one message row; MessageAdapter fills the fields it binds.
 */
class ViewHolder {
	ProgressBar sendingProgress;
	ImageView statusImage;
	ImageView addFriendImage;
	ImageView receiveDoneButton;
	TextView contentText;
	TextView confirmFriendText;
	TextView deleteFriendText;
	TextView setFriendText;
	TextView ackText;
	TextView deliveredText;
	LinearLayout contentLayout;
	RelativeLayout sentLayout;
	RelativeLayout receiveLayout;
	ImageButton sendDoneButton;
}
