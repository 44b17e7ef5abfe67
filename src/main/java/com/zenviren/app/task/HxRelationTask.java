/*
 * Asks the server to change a friend relation with a named account, using the action code and name
 * from the constructor and the session of the User passed to execute. The StringCallback receives
 * that same name once any reply arrives, whatever its code.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.StringCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class HxRelationTask extends AsyncTask {
	private StringCallback callback;
	private String hxUsername;
	private int action;

	public HxRelationTask(StringCallback callback, int action, String name) {
		super();
		this.callback = callback;
		this.action = action;
		hxUsername = name;
	}

	@SuppressWarnings("unchecked")
	protected String requestFriendRelation(User... params) {
		String userInfo, json, url, response;
		int code = 0;

		// Retries wait 3 seconds with no limit on their number; an interrupt is printed and the
		// retry still happens.
		while (code != 200) {
			userInfo = ApiJsonCodec.buildSessionRequest(params[0].getUserId(), params[0].getSessionId());
			json = ApiJsonCodec.buildMixedRequest(userInfo, new String[]{"action"}, new int[]{action},
					new String[]{"to_hx_username"}, new String[]{hxUsername});
			url = "https://hx.service.example/api/user/hx/relation/friend";
			response = HttpUtils.request(json, url, TimeoutValues.TIMEOUT_60S);
			code = ApiJsonCodec.parseCode(response);
			if (response == null) { // only no answer is asked again, a refusal ends it
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		// The result is always the constructor's name, never anything taken from the reply.
		return hxUsername;
	}

	protected void deliverResult(String result) {
		callback.onString(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestFriendRelation((User) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String)result);
	}
}
