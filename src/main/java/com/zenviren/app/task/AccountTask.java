/*
 * Runs one account request off the UI thread, chosen by the action stored in the passed User, and
 * hands the parsed reply to a UserNameCallback on the UI thread. doInBackground expects a User as
 * its first parameter. onPostExecute turns a missing reply into a User carrying code 0, so the
 * listener hears back in every case, always with the request type as source.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.UserNameCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class AccountTask extends AsyncTask {
	private UserNameCallback callback;
	/**
	 * Passed back as the source of every result and stamped onto a parsed User's action.
	 */
	private String requestType;

	public AccountTask(UserNameCallback callback, String requestType) {
		super();
		this.callback = callback;
		this.requestType = requestType;
	}

	@SuppressWarnings("unchecked")
	protected String requestAccount(User... params) {
		String userInfo, json, url, flag;

		url = "";
		json = "";
		// Register and login add the installation id as device_token; changepsw adds the User's
		// password as newpwd; checktel sends the login fields alone. Any other action leaves json
		// and url empty.
		flag = params[0].getAction();

		if ("register".equals(flag)) {
			userInfo = ApiJsonCodec.buildLoginRequest(params[0]);
			url = "https://account.service.example/api/user/signup";
			json = ApiJsonCodec.buildValuesRequest(
					userInfo,
					new String[] { "device_token" },
					new String[] { BaseApplication.installationId });
		} else if ("login".equals(flag)) {
			userInfo = ApiJsonCodec.buildLoginRequest(params[0]);
			url = "https://account.service.example/api/user/signin";
			json = ApiJsonCodec.buildValuesRequest(
					userInfo,
					new String[] { "device_token" },
					new String[] { BaseApplication.installationId });
		} else if ("changepsw".equals(flag)) {
			userInfo = ApiJsonCodec.buildLoginRequest(params[0]);
			json = ApiJsonCodec.buildMixedRequest(userInfo, null, null,
					new String[]{"newpwd"}, new String[]{params[0].getPassword()});
			url = "https://account.service.example/api/user/updatepasswd";
		} else if ("checktel".equals(flag)) {
			json = ApiJsonCodec.buildLoginRequest(params[0]);
			url = "https://account.service.example/api/user/verifycode/updatepasswd";
		}
		// Uses TIMEOUT_20S, while every other task here passes TIMEOUT_60S.
		return HttpUtils.request(json, url, TimeoutValues.TIMEOUT_20S);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestAccount((User) params[0]);
	}

	protected void handleAccountResult(String response) {
		User userInfo;
		if (response != null) {
			userInfo = ApiJsonCodec.parseUser(response);
			// parseUser may yield null; the callback then gets a null User with the request type,
			// so listeners must check for it.
			if (userInfo != null) {
				userInfo.setAction(requestType);
			}
			callback.onUserName(userInfo, requestType);
		} else {
			userInfo = new User();
			userInfo.setCode(0);
			callback.onUserName(userInfo, requestType);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		handleAccountResult((String)result);
	}
}
