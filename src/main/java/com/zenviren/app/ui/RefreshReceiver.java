/*
 * Broadcast receiver that refreshes the main activity's history badge on every broadcast it gets,
 * ignoring the intent's contents.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
	final ActivityZenviRenMain activity;

	RefreshReceiver(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshHistoryBadge();
	}
}
