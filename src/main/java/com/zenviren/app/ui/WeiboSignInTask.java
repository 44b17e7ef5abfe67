/*
 * Signs in with Weibo credentials off the UI thread. doInBackground posts a signin request built
 * from the token, user id, installation id and platform with accountType 4, and parses the reply
 * into a User. onPostExecute reports the user to ActivityLoginMain and logs an analytics event.
 */
package com.zenviren.app.ui;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Region;
import com.zenviren.app.beans.User;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

class WeiboSignInTask extends AsyncTask<Region, Void, User> {
	final WeiboLoginListener listener;

	WeiboSignInTask(WeiboLoginListener weiboLoginListener) {
		this.listener = weiboLoginListener;
	}

	protected User requestUser(Region... params) {
		// Names and values pair by position: access_token takes parentName, third_id takes name,
		// and accountType 4 goes in the int array.
		String requestBody = ApiJsonCodec.buildFieldsRequest(
				new String[] { "access_token", "third_id", "device_token",
						"platform" },
				new String[] { params[0].getParentName(), params[0]
						.getName(), BaseApplication.installationId, "Android" },
				new String[] { "accountType" }, new int[] { 4 });
		String responseBody = HttpUtils.post(requestBody,
				"https://account.chatapp.example/nightchat/user/signin",
				10000);
		User user = ApiJsonCodec.parseUser(responseBody);
		user.setAccountType(4);
		return user;
	}

	protected void onUserSignedIn(User user) {
		listener.activity.onLoginResult(user);
		// Code 200 marks success for analytics; onLoginResult has already run regardless of the
		// outcome.
		if (user.getCode() == 200) {
			MobclickAgent.onEvent(listener.activity, "weibo_login_succeeded");
		} else {
			MobclickAgent.onEvent(listener.activity, "weibo_login_failed");
		}
	}

	@Override
	protected User doInBackground(Region... params) {
		return requestUser(params);
	}

	@Override
	protected void onPostExecute(User user) {
		onUserSignedIn(user);
	}
}
