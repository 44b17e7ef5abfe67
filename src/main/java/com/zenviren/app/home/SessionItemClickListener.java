/*
 * Opens ChatActivity for the tapped session, passing its Article as the friend extra.
 */
package com.zenviren.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Article;
import com.zenviren.app.chat.ChatActivity;

class SessionItemClickListener implements AdapterView.OnItemClickListener
{
	final SessionFragment fragment;

	SessionItemClickListener(SessionFragment sessionfragment)
	{
		this.fragment = sessionfragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The null check skips rows with no friend entry.
		if(fragment.adapter.getFriend(position) != null){
			// Tab 0 lets FriendFragment return to the sessions page after the chat.
			BaseApplication.friendTab = 0;
			Article friend = fragment.adapter.getFriend(position);
			Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("friend", friend);
			intent.putExtras(bundle);
			// Started from the parent FriendFragment so its onActivityResult handles the result;
			// request code 16.
			fragment.getParentFragment().startActivityForResult(intent,
					16);
		}
	}
}
