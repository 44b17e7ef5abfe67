/*
 * On each newMessage broadcast, reloads sessions from tbl_session into BaseApplication.sessionList
 * and re-renders the sessions page.
 */
package com.zenviren.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;

class SessionReceiver extends BroadcastReceiver {
	final SessionFragment fragment;
	SessionReceiver(SessionFragment sessionFragment) {
		this.fragment = sessionFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Replacing the shared list also changes what FriendFragment's session-tab count sums.
		LocalStore store = new LocalStore(this.fragment.getActivity());
		BaseApplication.sessionList = store.loadFriends("tbl_session");

		this.fragment.adapter.setFriends(BaseApplication.sessionList);
		
		//handle empty state
		this.fragment.updateEmptyState();
	}
}
