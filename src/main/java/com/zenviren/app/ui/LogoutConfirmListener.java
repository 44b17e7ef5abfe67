/*
 * Confirming logout marks the user offline and disables auto login. It wipes preferences and the
 * local database, drops the conflict dialog, and returns to the login screen.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;

class LogoutConfirmListener implements View.OnClickListener {

	final ActivityZenviRenMain activity;
	private final Dialog dialog;

	LogoutConfirmListener(ActivityZenviRenMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		BaseApplication.kickedOffline = true;
		BaseApplication.autoLogin = false;
		SharedPreferences sharedPref = activity.getSharedPreferences("zenviren", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Everything is cleared first, then a second edit writes "hassee" true, so only that key
		// remains.
		editor.clear();
		editor.commit();
		editor = sharedPref.edit();
		editor.putBoolean("hassee", true);
		editor.commit();
		new LocalStore(activity).clearAll();
		dialog.dismiss();
		// Cleared so the activity no longer holds a dismissed dialog.
		activity.conflictDialog = null;
		activity.startActivity(new Intent(activity, ActivityLoginMain.class));
		activity.finish();
	}
}
