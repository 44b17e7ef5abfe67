/*
 * Asks the server for update information off the UI thread. doInBackground builds a session
 * request from the current user's id and session id, adds the installed version name as
 * current_version, and posts it. onPostExecute then passes the raw response string to
 * parseUpdateInfo on the main activity.
 */
package com.zenviren.app.ui;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

class VersionCheckTask extends
		AsyncTask<Void, Void, String> {
	final ActivityZenviRenMain activity;

	VersionCheckTask(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	protected String requestVersionInfo(Void... params) {
		// BaseApplication.currentUser must be set before the task runs, since its id and session
		// id go into the request.
		String requestBody = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId());
		
		// Despite its name, this holds versionName from PackageInfo, not the version code.
		String currentVersionCode;
		String responseBody = null;
		try {
			currentVersionCode = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
			requestBody = ApiJsonCodec.buildValuesRequest(requestBody,
					new String[] { "current_version" },
					new String[] { currentVersionCode });
			responseBody = HttpUtils.post(
					requestBody,
					"https://sys.chatapp.example/nightchat/system/app/updateVersion",
					60000);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return responseBody;
	}

	protected void onVersionResult(String versionInfoJson) {
		activity.parseUpdateInfo(versionInfoJson);
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestVersionInfo(params);
	}

	@Override
	protected void onPostExecute(String versionInfoJson) {
		onVersionResult(versionInfoJson);
	}
}
