/*
 * Exchanges a WeChat authorization code for an app user off the UI thread. doInBackground posts a
 * signin request with the code, client id, installation id and platform plus accountType 2, and
 * parses the reply into a User. onPostExecute hands the user to onLoginResult and logs a success
 * or failure event.
 */
package com.zenviren.app.ui;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.User;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

class WeChatSignInTask extends AsyncTask<String, Void, User> {
	final WeChatLoginReceiver receiver;

	WeChatSignInTask(WeChatLoginReceiver weChatLoginReceiver) {
		this.receiver = weChatLoginReceiver;
	}

	/**
	 * params[0] is the authorization code and params[1] the client id, in the order
	 * WeChatLoginReceiver passes them.
	 */
	protected User requestUser(String... params) {
		String requestBody = ApiJsonCodec
				.buildFieldsRequest(
						new String[] { "code", "client_id", "device_token",
								"platform" },
						new String[] { params[0], params[1],
								BaseApplication.installationId, "Android" },
						new String[] { "accountType" },
						new int[] { 2 });
		String responseBody = HttpUtils.post(
				requestBody,
				"https://account.chatapp.example/nightchat/user/signin",
				60000);
		User user = ApiJsonCodec.parseUser(responseBody);
		// Account type 2 on the parsed user matches the value sent in the request.
		user.setAccountType(2);
		return user;
	}

	protected void onUserSignedIn(User user) {
		receiver.activity.onLoginResult(user);
		// Only code 200 counts as success; the user is reported to the activity in both cases.
		if (user.getCode() == 200) {
			MobclickAgent.onEvent(receiver.activity, "wx_login_succeeded");
		} else {
			MobclickAgent.onEvent(receiver.activity, "wx_login_failed");
		}
	}

	@Override
	protected User doInBackground(String... params) {
		return requestUser(params);
	}

	@Override
	protected void onPostExecute(User user) {
		onUserSignedIn(user);
	}
}
