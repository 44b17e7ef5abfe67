/*
 * Polls the server every three seconds until it reports an account for the user, then passes the
 * updated user to UserCallback.onLogin on the UI thread. The polling field is the loop's only
 * exit, and it is cleared once a parsed reply carries code 200.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.UserCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class HxAccountPollTask extends AsyncTask<User, Void, User> {
	private UserCallback callback;
	private boolean polling = true;
	
	public HxAccountPollTask(UserCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The sleep comes before each request, so the first query goes out three seconds after start.
	 * On success only the code and the hx username are copied into users[0], and that same object
	 * is returned.
	 */
	protected User pollHxAccount(User ... users) {
		User baseUser = users[0];
		User hxUser;
		while (polling) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String session = ApiJsonCodec.buildSessionRequest(users[0].getUserId(), users[0].getSessionId());
			String response = HttpUtils.sendRequest(session, "https://hx.chatservice.example/nightchat/user/hx/account", TimeoutValues.TIMEOUT_60S);
			hxUser = ApiJsonCodec.parseUser(response);
			if (hxUser != null && hxUser.getCode() == 200) {
				baseUser.setCode(hxUser.getCode());
				baseUser.setHxUsername(hxUser.getHxUsername());
				polling = false;
			}
		}
		return baseUser;
	}
	
	protected void handleResult(User user) {
		callback.onLogin(user);
	}

	@Override
	protected User doInBackground(User ... users) {
		return pollHxAccount(users);
	}
	
	@Override
	protected void onPostExecute(User user) {
		handleResult(user);
	}

}
