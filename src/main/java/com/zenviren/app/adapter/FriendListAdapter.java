/*
 * Shows a list of chats, one row per Article, with its title, a styled preview of the last message
 * and an unread badge. setFriends replaces the whole list and redraws it. getView takes the last
 * entry of the article's images list as the latest Message2. It passes that message through
 * formatLastMessage, which turns control titles into readable text before ChatTextFormatter styles
 * it. The mode field and the article's liked flag choose between a light and a dark color set.
 */
package com.zenviren.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.chat.ChatTextFormatter;
import com.zenviren.app.layout.ThreeTextViewHolder;

import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {
	private ArrayList friends;
	private Context context;
	
	/** 列表模式 **/
	private int mode;
	
	public FriendListAdapter(Context context, int mode) {
		this.context = context;
		this.friends = new ArrayList();
		this.mode = mode;
	}
	
	/**
	 * Returns null for a position equal to the list size, one past the end; every other position
	 * goes straight to the list.
	 */
	public Article getFriend(int position) {
		if(position != friends.size()) {
			return (Article)friends.get(position);
		} else {
			return null;
		}
	}

	public void setFriends(ArrayList friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View holderView = convertView;
		ThreeTextViewHolder holder;
		
		// A new row inflates the layout and keeps its three views in a holder stored as the tag; a
		// recycled row reuses that tag.
		if (convertView == null) {
			holderView = LayoutInflater.from(context).inflate(
					R.layout.fragment_friend_listview_item, null);
			holder = new ThreeTextViewHolder();
			holder.nameView = (TextView) holderView
					.findViewById(R.id.item_tv_person_name);
			holder.lastMessageView = (TextView) holderView
					.findViewById(R.id.item_tv_person_word);
			holder.unreadCountView = (TextView) holderView
					.findViewById(R.id.item_iv_person_wordcount);
			holderView.setTag(holder);
		}
		holder = (ThreeTextViewHolder) holderView.getTag();
		Article friend = (Article) friends.get(position);
		holder.nameView.setText(friend.getTitle());

		// The badge shows only when there is at least one message and a non-zero unread count.
		if(friend.getImages() != null && friend.getImages().size() > 0) {
			Message2 msg = (Message2)friend.getImages().get(friend.getImages().size()-1);
			holder.lastMessageView.setText(formatLastMessage(msg), TextView.BufferType.SPANNABLE);

			if(friend.getReplyCount() != 0) {
				// Counts above 9 take the wider background, and from 100 on the text is capped: 7
				// shows 7, 42 shows 42 on the wide background, 150 shows 99+.
				if(friend.getReplyCount() > 9)
					holder.unreadCountView.setBackgroundResource(R.drawable.unread_count_bg2);
				else
					holder.unreadCountView.setBackgroundResource(R.drawable.unread_count_bg1);
				if(friend.getReplyCount() < 100)
					holder.unreadCountView.setText(friend.getReplyCount()+"");
				else
					holder.unreadCountView.setText("99+");
				holder.unreadCountView.setVisibility(View.VISIBLE);
			} else {
				holder.unreadCountView.setVisibility(View.GONE);
			}
		} else {
			holder.unreadCountView.setVisibility(View.GONE);				
			holder.lastMessageView.setText("");
		}
		
		// Liked articles, and every row in mode 0, use the light colors; the rest use the darker
		// ones.
		if(friend.isLiked() || mode==0) {//已读未读
			holder.nameView.setTextColor(Color.rgb(125, 183, 255));
			holder.lastMessageView.setTextColor(Color.rgb(188, 200, 222));
		} else {
			holder.nameView.setTextColor(Color.rgb(29, 72, 123));
			holder.lastMessageView.setTextColor(Color.rgb(70, 91, 116));
		}

		if(position == friends.size())
			holderView.setEnabled(false);

		return holderView;
	}
	
	/** 得到最后一条消息的描述 **/
	private Spannable formatLastMessage(Message2 msg) {
		String title = msg.getTitle();
		int type = msg.getType();
		// For addfriend and the blocked-message title, a type equal to the current user's id picks
		// the first wording and any other id the second; titles that match no case pass through
		// unchanged.
		if(title.equals("addfriend")) {
			if(type == BaseApplication.currentUser.getUserId())
				title = "你们已成为知己";
			else
				title = "对方请求与你成为知己";
		} else if(title.equals("confirmedfriend")) {
			title = "你们已成为知己你可以马上为他设置备注";
		} else if(title.equals("deletefriend")) {
			title = "你们的知己关系已解除";
		} else if(title.equals("对方无法再向你发送消息，你可以尝试")) {
			if(type == BaseApplication.currentUser.getUserId())
				title = "对方已被屏蔽";
			else
				title = "对方退出本次聊天";
		}

		return ChatTextFormatter.format(context, title);
	}
	
	@Override
	public boolean isEnabled(int position) {
		if (position == friends.size()) {
			return false;
		} else {
			return true;
		}
	}
}
