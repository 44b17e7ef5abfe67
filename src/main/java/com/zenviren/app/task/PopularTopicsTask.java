/*
 * Fetches the popular topic ids in one request, stores them in BaseApplication.popularTopicIds
 * only on code 200, and reports the code to the MatchCallback either way.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.callback.MatchCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class PopularTopicsTask extends AsyncTask<Void, Integer, Integer> {

	private MatchCallback listener;

	public PopularTopicsTask(MatchCallback cb) {
		listener = cb;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		
		String url = "https://topic.chatapp.example/api/";
		url += "user/topic/popular";
		
		String response = HttpUtils.request(body, url,
				TimeoutValues.TIMEOUT_60S);
		int code = ApiJsonCodec.parseCode(response);
		
		if (code == 200) {
			// On any other code the previous id list stays in place, so listeners should check the
			// code before reading the list.
			BaseApplication.popularTopicIds = ApiJsonCodec.parseIntList(response);
		}
		
		return code;
	}

	@Override
	protected void onPostExecute(Integer code) {
		listener.onMatchCode(code);
	}

}
