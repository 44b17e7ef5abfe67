/*
 * Checks a user's sync status and delivers the resulting Feed to ListCallback.onComment.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Feed;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.ListCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class ValidateUserTask extends
		AsyncTask<User, Integer, Feed> {

	private ListCallback listener;
	
	public ValidateUserTask(ListCallback cb) {
		listener = cb;
	}
	
	@Override
	protected Feed doInBackground(User... params) {
		String response = null;
		
		// Called with no user, it requests the general validate endpoint with no body and parses a
		// sync status; called with a user, it posts that user's session to the per-user path and
		// parses the full status.
		if (params.length == 0) {
			response = HttpUtils.request("https://account.chatapp.example/api/user/validate");
			return ApiJsonCodec.parseSyncStatus(response);
		} else {
			String body = ApiJsonCodec.buildSessionRequest(
					params[0].getUserId(),
					params[0].getSessionId());
			// The literal "userid" in the path is replaced with the id, so user id 42 gives
			// user/42/validate.
			String path = "user/userid/validate".replace("userid", params[0].getUserId() + "");
			
			response = HttpUtils.request(body, "https://account.chatapp.example/api/" + path,
					TimeoutValues.TIMEOUT_60S);
			return ApiJsonCodec.parseFullSyncStatus(response);
		}
	}

	@Override
	protected void onPostExecute(Feed result) {
		listener.onComment(result);
	}
	
}
