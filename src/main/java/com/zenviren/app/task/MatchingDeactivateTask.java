/*
 * Sends a matching deactivate request for a user in the background and resends it until any
 * response arrives. There is no callback, and the task's result is null.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class MatchingDeactivateTask extends AsyncTask<User, Void, Void> {
	
	protected Void deactivateMatching(User ... users) {
		String session = ApiJsonCodec.buildSessionRequest(
				users[0].getUserId(), users[0].getSessionId());
		String response = null;
		// retry until the server answers
		while(response == null) {
			response = HttpUtils.sendRequest(session,
					"https://matching.chatservice.example/nightchat/chat/matching/deactive",
					TimeoutValues.TIMEOUT_60S);
		}
		// The parsed code is discarded, so any non-null reply ends the task, success or not.
		ApiJsonCodec.parseCode(response);
		return null;
	}

	@Override
	protected Void doInBackground(User ... users) {
		return deactivateMatching(users);
	}
}
