/*
 * Posts a notification when the alarm fires, unless "isalert" is false or missing. Tapping it
 * opens the loading screen. The text comes from "schedule_alert" with a fixed fallback. The
 * notification id is always 1, so a later reminder replaces an earlier one.
 */
package com.zenviren.app.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.zenviren.app.R;
import com.zenviren.app.ui.ActivityZenviRenLoading;

/** The alarm ActivityTime sets one minute before the opening: reminds the user when the alert switch is on. */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences("zenviren", Activity.MODE_PRIVATE);
		// Defaults to false, so without a stored choice no reminder shows.
		if (!prefs.getBoolean("isalert", false)) {
			return;
		}
		// Android 12 and later require an explicit mutability flag on a PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, ActivityZenviRenLoading.class), PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(prefs.getString("schedule_alert", "夜聊即将开启"))
				.setContentIntent(open)
				.setAutoCancel(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
	}
}
