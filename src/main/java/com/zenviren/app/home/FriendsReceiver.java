/*
 * On each newMessage broadcast, reloads friends from tbl_friend into BaseApplication.friendList
 * and re-renders the friends page.
 */
package com.zenviren.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;

class FriendsReceiver extends BroadcastReceiver {
	final FriendsFragment fragment;
	
	FriendsReceiver(FriendsFragment friendsFragment) {
		this.fragment = friendsFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Replacing the shared list also changes what FriendFragment's friends-tab count sums.
		LocalStore store = new LocalStore(this.fragment.getActivity());
		BaseApplication.friendList = store.loadFriends("tbl_friend");

		this.fragment.adapter.setFriends(BaseApplication.friendList);
		
		//handle empty state
		this.fragment.updateEmptyState();
	}
}
