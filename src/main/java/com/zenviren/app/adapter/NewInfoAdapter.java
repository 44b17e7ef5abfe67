/*
 * Lists topics with new activity, one row each with the topic text and a summary of its new
 * counts. A click on a row hands the topic to NewInfoClickListener, which opens it and removes it
 * from this adapter's list.
 */
package com.zenviren.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;

import java.util.ArrayList;

public class NewInfoAdapter extends BaseAdapter {

	/**
	 * Package-visible so NewInfoClickListener can remove a clicked topic from this list directly.
	 */
	ArrayList items;
	Context context;

	public NewInfoAdapter(ArrayList items, Context context) {
		this.items = items;
		this.context = context;
	}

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
		NewInfoViewHolder newInfoHolder;
		if (convertView == null) {
			holderView = LayoutInflater.from(context).inflate(R.layout.myhistory_newinfo_item, null);
			newInfoHolder = new NewInfoViewHolder(this);
			newInfoHolder.container = (LinearLayout)holderView.findViewById(R.id.myhistory_newinfo_ll);
			newInfoHolder.title = (TextView)holderView.findViewById(R.id.myhistory_newinfo_text);
			newInfoHolder.info = (TextView)holderView.findViewById(R.id.info_text);
			newInfoHolder.line = (TextView)holderView.findViewById(R.id.myhistory_newinfo_line);
			holderView.setTag(newInfoHolder);
		}

		newInfoHolder = (NewInfoViewHolder)holderView.getTag();
		
		Topic history = (Topic) items.get(position);
		newInfoHolder.title.setText(history.getAuthorName());
		
		// The summary joins the non-zero parts with a comma: like 2 and collect 3 give
		// 2条新评论,3人表示懂你. Collect 3 alone gives 3人表示懂你, and both at zero give an empty line.
		String info = "" ;
		if(history.getLikeCount() > 0)
			info += history.getLikeCount()+"条新评论";
		if(history.getCollectCount() > 0)
			info += (info.length() > 0 ? "," : "")+history.getCollectCount()+"人表示懂你";
		newInfoHolder.info.setText(info);

		// The last row hides its divider.
		if(position == items.size() - 1)
			newInfoHolder.line.setVisibility(View.GONE);
		else
			newInfoHolder.line.setVisibility(View.VISIBLE);
		
		// A new listener on every bind keeps a recycled row pointing at its current topic.
		newInfoHolder.container.setOnClickListener(new NewInfoClickListener(this, history));
		
		return holderView;
	}


}
