/*
 * Shows a list of tag strings. A tap on a row's container reports that row to the given
 * MyWordsFragment as option 1 with a one-based value, then hides the tag_dialog view in the host
 * activity. Rows are recycled through a holder stored as the view's tag.
 */
package com.zenviren.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviren.app.R;
import com.zenviren.app.home.MyWordsFragment;
import com.zenviren.app.ui.ActivityZenviRenMain;

import java.util.ArrayList;

public class TagsAdapter extends BaseAdapter {
	Context context;
	private ArrayList tags;
	MyWordsFragment callback;
	public TagsAdapter(Context context,ArrayList tags,MyWordsFragment  callback){
		this.context = context;
		this.tags = tags;
		this.callback = callback;
	}
	/**
	 * getItem reads elements through this String cast, while getView casts the same element to
	 * CharSequence.
	 */
	public String getTag(int position){
		return (String)tags.get(position);
	}
	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return getTag(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.tags_item, null);
			TagViewHolder holder = new TagViewHolder();
			holder.container=(LinearLayout)convertView.findViewById(R.id.tag);
			holder.label=(TextView)convertView.findViewById(R.id.tag_tv);
			convertView.setTag(holder);
		}
		TagViewHolder holder = (TagViewHolder)convertView.getTag();
		holder.label.setText((CharSequence) tags.get(position));
		// A fresh listener is set on each bind because a recycled row may now stand for another
		// position; the old listener would report the wrong tag.
		holder.container.setOnClickListener(new TagClickListener(position));
		return convertView;
	}
	class TagViewHolder{
		public LinearLayout container;
		public TextView label;
	}
	class TagClickListener implements OnClickListener{
		/**
		 * Captured at bind time, so a click reports the row as it was when last bound.
		 */
		private final int position;

		TagClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// The option index is one-based, so row 0 sends 1. The context must be an
			// ActivityZenviRenMain or the cast on the next line fails.
			callback.selectOption(1, position+1);
			((ActivityZenviRenMain)context).findViewById(R.id.tag_dialog).setVisibility(View.GONE);
		}
	}
}
