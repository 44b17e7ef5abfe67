/*
 * Sends a logout request signed with the passed User's id and session, then reports the parsed
 * reply code to a CodeCallback on the UI thread.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class LogoutTask extends AsyncTask {
	private CodeCallback callback;

	public LogoutTask(CodeCallback callback) {
		super();
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected Integer logout(User... params) {
		String json, response;

		json = ApiJsonCodec.buildSessionRequest(params[0].getUserId(), params[0].getSessionId());

		response = HttpUtils.request(json, "https://account.service.example/api/user/logout", TimeoutValues.TIMEOUT_60S);
		// The int code is boxed here for AsyncTask's Object result and unboxed again in
		// deliverResult.
		return ApiJsonCodec.parseCode(response);
	}

	protected void deliverResult(Integer code) {
		callback.onCode(code);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return logout((User) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Integer)result);
	}
}
