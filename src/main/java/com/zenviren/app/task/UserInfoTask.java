/*
 * Queries the current user's spent_night and matched_count and, on code 200, writes both into
 * BaseApplication.currentUser and into the "zenviren" shared preferences under the same keys. Any
 * other code changes nothing, and the task reports no result.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class UserInfoTask extends
		AsyncTask<Void, Integer, Void> {

	private Context context;

	public UserInfoTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		String newBody = ApiJsonCodec.buildAttrsRequest(
				body, new String[] {"spent_night", "matched_count"});

		String url = "https://account.chatapp.example/api/";
		url += "user/query";
		
		String response = HttpUtils.request(newBody,
				url, TimeoutValues.TIMEOUT_60S);
		int code = ApiJsonCodec.parseCode(response);
		if (code == 200) {
			int night = ApiJsonCodec.getDataInt(response,
					"spent_night");
			// The local named points holds matched_count, which goes to setMatchedCount.
			int points = ApiJsonCodec.getDataInt(response,
					"matched_count");
			BaseApplication.currentUser.setSpentNights(night);
			BaseApplication.currentUser.setMatchedCount(points);
			
			SharedPreferences sp = context.getSharedPreferences(
					"zenviren", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("spent_night", night);
			editor.putInt("matched_count", points);
			// commit writes before returning, and this method runs on the background thread, not
			// the UI thread.
			editor.commit();
		}
		
		return null;
	}
	
}
