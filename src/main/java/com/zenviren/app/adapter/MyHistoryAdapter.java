/*
 * Lists the user's history topics, one row each, in two layouts. A topic whose author id is -1
 * gets a single line with its date and text. Every other topic shows its time, mood and tag, a
 * lock icon for public or private, and its collect and like counts. Each bind sets new click
 * listeners on the lock icon and the text area. These hand the adapter, the topic and the holder
 * to LockToggleListener and HistoryItemClickListener.
 */
package com.zenviren.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.layout.HistoryViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的历史列表适配器
 */
public class MyHistoryAdapter extends BaseAdapter {

	/**
	 * Package-visible so the listeners can reach this context for dialogs, toasts and the activity
	 * cast.
	 */
	Context context;
	private ArrayList items;
	
	public MyHistoryAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
	}

	public void setItems(ArrayList items) {
		this.items = items;

		notifyDataSetChanged();
	}

	/**
	 * Does the same as setItems: the list is kept as passed in, not copied, and the view
	 * refreshes.
	 */
	public void updateItems(ArrayList items) {
		this.items = items;

		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View holderView = convertView;
		HistoryViewHolder historyViewHolder;
		// Rows are recycled: the holder is built only for a new view and then reused through its
		// tag, so every view state set below must be set in both branches.
		if (convertView == null) {
			holderView = LayoutInflater.from(context).inflate(R.layout.myhistory_item, null);
			historyViewHolder = new HistoryViewHolder();
			historyViewHolder.lockButton = (ImageButton) holderView.findViewById(R.id.lock);
			historyViewHolder.wordsLogo = (ImageView)holderView.findViewById(R.id.otherswords_logo);
			historyViewHolder.goodLogo = (ImageView)holderView.findViewById(R.id.othersgood_logo);
			historyViewHolder.line2View = (ImageView)holderView.findViewById(R.id.myhistory_line2);
			historyViewHolder.tagsText = (TextView)holderView.findViewById(R.id.tags);
			historyViewHolder.marksText = (TextView)holderView.findViewById(R.id.marks);
			historyViewHolder.wordsCountText = (TextView)holderView.findViewById(R.id.myhistory_otherswords);
			historyViewHolder.goodCountText = (TextView)holderView.findViewById(R.id.myhistory_othersgood);
			historyViewHolder.firstUseText = (TextView)holderView.findViewById(R.id.myfirst);
			historyViewHolder.dateText = (TextView)holderView.findViewById(R.id.myhistory_date);
			historyViewHolder.contentText = (TextView)holderView.findViewById(R.id.myhistory_text);
			historyViewHolder.wordsLayout = (RelativeLayout)holderView.findViewById(R.id.rl_mywords);
			historyViewHolder.infoLayout = (LinearLayout)holderView.findViewById(R.id.myhistory_info);
			holderView.setTag(historyViewHolder);
		}

		historyViewHolder = (HistoryViewHolder)holderView.getTag();
		
		Topic history = (Topic) items.get(position);

		Date time = new Date(history.getCreateTime());
		// The date is formatted once as yyyy-MM-dd HH:mm:ss and cut at fixed offsets: 5-7 is the
		// month, 8-10 the day, and 11-16 the hour and minute. parseInt drops leading zeros, so a
		// day of 05 shows as 5.
		String createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        String day = createDate.substring(8, 10);
		historyViewHolder.dateText.setTextSize(12);
        historyViewHolder.dateText.setText(Integer.parseInt(day)+"");
        
        long createTime = history.getCreateTime();
        long nowTime = new Date().getTime();
		// An author id of -1 marks a plain entry: only firstUseText shows, for example 3月5日09:30
		// followed by a comma and the author name.
		if(history.getAuthorId() == -1) {
			historyViewHolder.wordsLayout.setVisibility(View.GONE);
			historyViewHolder.marksText.setVisibility(View.GONE);
			historyViewHolder.tagsText.setVisibility(View.GONE);
			historyViewHolder.lockButton.setVisibility(View.GONE);
			historyViewHolder.line2View.setVisibility(View.GONE);
			historyViewHolder.firstUseText.setVisibility(View.VISIBLE);

			historyViewHolder.firstUseText.setText(Integer.parseInt(createDate.substring(5, 7))+"月"+Integer.parseInt(createDate.substring(8, 10))+"日"+createDate.substring(11, 16)+", "+history.getAuthorName());
		} else {
			historyViewHolder.firstUseText.setVisibility(View.GONE);
			historyViewHolder.wordsLayout.setVisibility(View.VISIBLE);
			historyViewHolder.marksText.setVisibility(View.VISIBLE);
			historyViewHolder.tagsText.setVisibility(View.VISIBLE);
			historyViewHolder.lockButton.setVisibility(View.VISIBLE);
			historyViewHolder.line2View.setVisibility(View.VISIBLE);

			// Age picks the time label: under 6 hours shows just HH:mm, over 30 hours adds month
			// and day, and anything in between gets 昨夜 before the time. A topic 10 hours old shows
			// 昨夜 21:15.
			if(nowTime - createTime < 6*3600000)//6小时
				historyViewHolder.marksText.setText(" "+createDate.substring(11, 16));
			else if(nowTime - createTime > 30*3600000)//30小时
				historyViewHolder.marksText.setText(Integer.parseInt(createDate.substring(5, 7))+"月"+Integer.parseInt(createDate.substring(8, 10))+"日"+" "+createDate.substring(11, 16));
			else
				historyViewHolder.marksText.setText("昨夜 "+createDate.substring(11, 16));

			// replyCount indexes the moods string array and categoryId indexes the current user's
			// tag list; a value outside either range throws.
			historyViewHolder.tagsText.setText(" "+context.getResources().getStringArray(R.array.moods)[history.getReplyCount()]+"."+BaseApplication.currentUser.getTags().get(history.getCategoryId()).getName());

			//公开/私密
			if(history.getPageCount() == 1) {
				historyViewHolder.lockButton.setImageResource(R.drawable.lock_on);
			} else {
				historyViewHolder.lockButton.setImageResource(R.drawable.lock_off);
			}
			historyViewHolder.lockButton.setOnClickListener(new LockToggleListener(this, history, historyViewHolder));

			historyViewHolder.wordsLayout.setOnClickListener(new HistoryItemClickListener(this, history));

			// contentText shows getAuthorName, the same value the -1 entry shows after its date.
			historyViewHolder.contentText.setText(history.getAuthorName());
			
			// With both counts at zero the whole info bar hides; otherwise each count and its icon
			// show only when that count is non-zero.
			if(history.getCollectCount() == 0 && history.getLikeCount() == 0) {
				historyViewHolder.infoLayout.setVisibility(View.GONE);
			} else {
				historyViewHolder.infoLayout.setVisibility(View.VISIBLE);
				if(history.getCollectCount()!= 0){
					historyViewHolder.goodCountText.setVisibility(View.VISIBLE);
					historyViewHolder.goodLogo.setVisibility(View.VISIBLE);
					historyViewHolder.goodCountText.setText(history.getCollectCount()+"");
				}else{
					historyViewHolder.goodCountText.setVisibility(View.GONE);
					historyViewHolder.goodLogo.setVisibility(View.GONE);
				}

				if(history.getLikeCount()!= 0){
					historyViewHolder.wordsCountText.setVisibility(View.VISIBLE);
					historyViewHolder.wordsLogo.setVisibility(View.VISIBLE);
					historyViewHolder.wordsCountText.setText(history.getLikeCount()+"");
				}else{
					historyViewHolder.wordsCountText.setVisibility(View.GONE);
					historyViewHolder.wordsLogo.setVisibility(View.GONE);
				}
			}
		}
		
		return holderView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// A row is disabled only when its author id is 0; rows with -1 stay enabled.
		if (((Topic)items.get(position)).getAuthorId() == 0) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}
}
