/*
 * Public fields holding one history row's widgets: a lock button, the logos and counts for words
 * and good, the tag, mark, date and content texts, and the layouts around them. Nothing here fills
 * them.
 */
package com.zenviren.app.layout;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的历史列表的 view holder
 */
public class HistoryViewHolder {
	public ImageButton lockButton;
	public ImageView wordsLogo;
	public ImageView goodLogo;
	public ImageView line2View;
	public TextView tagsText;
	public TextView marksText;
	public TextView wordsCountText;
	public TextView goodCountText;
	public TextView firstUseText;
	public TextView dateText;
	public TextView contentText;
	public RelativeLayout wordsLayout;
	public LinearLayout infoLayout;
}
