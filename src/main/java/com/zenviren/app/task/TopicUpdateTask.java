/*
 * Changes a topic's private setting on the server with the current user's session and reports the
 * reply code to a CodeCallback.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class TopicUpdateTask extends AsyncTask {
	private CodeCallback callback;

	public TopicUpdateTask(CodeCallback callback) {
		super();
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected Integer updateTopic(Integer... params) {
		String userInfo, json, response;
		String[] paramNames;
		int[] paramInts;

		userInfo = ApiJsonCodec.buildSessionRequest(BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId());
		paramNames = new String[]{"topic_id", "private"};
		// execute needs two Integers, the topic id and then the private value; fewer throws
		// ArrayIndexOutOfBoundsException and a null throws on unboxing.
		paramInts = new int[]{params[0], params[1]};
		json = ApiJsonCodec.buildMixedRequest(userInfo, paramNames, paramInts, null, null);
		response = HttpUtils.request(json, "https://topic.service.example/api/user/topic/update", TimeoutValues.TIMEOUT_60S);
		// There is no retry: whatever parseCode makes of the reply, missing or not, goes to the
		// listener.
		return ApiJsonCodec.parseCode(response);
	}

	protected void deliverResult(Integer code) {
		callback.onCode(code);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return updateTopic((Integer[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Integer)result);
	}
}
