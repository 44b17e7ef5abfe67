/*
 * Requests the tags attribute for the given user and passes the parsed list, or null when none
 * came back, to ListCallback.onList.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.ListCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.ArrayList;

public class UserTagsTask extends
		AsyncTask<User, Integer, ArrayList> {

	private ListCallback listener;
	/**
	 * Always true when doInBackground starts, since nothing else in this class changes it.
	 */
	private boolean running = true;
	
	public UserTagsTask(ListCallback cb) {
		listener = cb;
	}
	
	@Override
	protected ArrayList doInBackground(User... params) {
		String body = ApiJsonCodec.buildSessionRequest(
				params[0].getUserId(),
				params[0].getSessionId());
		String newBody = ApiJsonCodec.buildAttrsRequest(
				body, new String[] {"tags"});
		String path = "user/userid/validate".replace("userid", params[0].getUserId() + "");
		
		ArrayList tags = null;
		// Runs at most one request: a non-null list breaks out of the loop, and a null one clears
		// running, so the loop never retries.
		while (running) {
			String response = HttpUtils.request(newBody, "https://account.chatapp.example/api/" + path,
					TimeoutValues.TIMEOUT_60S);
			
			tags = ApiJsonCodec.parseTags(response);
			if (tags != null) {
				break;
			}
			
			// no tags (no answer, or refused): the caller goes on with the stored ones
			running = false;
		}
		
		return tags;
	}

	@Override
	protected void onPostExecute(ArrayList tags) {
		listener.onList(tags);
	}
	
}
