/*
 * Lists the system messages of one type, read from LocalStore once when the adapter is built; no
 * method here reloads them. Each row shows an ApiResult's message as its title and its detail as
 * the date. A red dot shows when isSuccess is true. A click goes to SystemMsgClickListener, which
 * clears the dot and opens the message.
 */
package com.zenviren.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviren.app.R;
import com.zenviren.app.beans.ApiResult;
import com.zenviren.app.database.LocalStore;

import java.util.ArrayList;

public class SystemMsgAdapter extends BaseAdapter {

	Context context;
	private ArrayList messages;
	private String type;
	
	public SystemMsgAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
		LocalStore localStore = new LocalStore(context);
		messages = localStore.loadSysMsgs(type);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View holderView = convertView;
		SystemMsgViewHolder holder;
		// A new row inflates system_msg_item and keeps its views in a holder stored as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holderView = LayoutInflater.from(context).inflate(R.layout.system_msg_item, null);
			holder = new SystemMsgViewHolder(this);
			holder.container = (RelativeLayout)holderView.findViewById(R.id.msg_rl);
			holder.title = (TextView)holderView.findViewById(R.id.msg_title);
			holder.date = (TextView)holderView.findViewById(R.id.msg_date);
			holder.redDot = (ImageView)holderView.findViewById(R.id.msg_redpoint);
			holderView.setTag(holder);
		}

		holder = (SystemMsgViewHolder)holderView.getTag();
		ApiResult apiResult = (ApiResult)messages.get(position);
		holder.title.setText(apiResult.getMessage());
		
		holder.date.setText(apiResult.getDetail());
		// isSuccess serves as the unread flag that drives the red dot.
		if(apiResult.isSuccess())
			holder.redDot.setVisibility(View.VISIBLE);
		else
			holder.redDot.setVisibility(View.GONE);
		// Set on every bind so that a recycled row opens its current message.
		holder.container.setOnClickListener(new SystemMsgClickListener(this, apiResult));
		
		return holderView;
	}

}
