/*
 * Whenever its broadcast arrives, reloads the shared session and friend lists from the local
 * tables tbl_session and tbl_friend into BaseApplication, then refreshes the activity's unread
 * count.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;

class TableLoadReceiver extends BroadcastReceiver {
	final ActivityZenviRenMain activity;

	TableLoadReceiver(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalStore localStore = new LocalStore(activity);

		BaseApplication.sessionList = localStore.loadFriends("tbl_session");
		BaseApplication.friendList = localStore.loadFriends("tbl_friend");
		// Called only after both static lists have been replaced.
		activity.refreshUnreadCount();
	}
}
