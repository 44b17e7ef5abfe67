/*
 * Polls the password reset endpoint every three seconds for a user and reports the result to
 * UserCallback.onRegister on the UI thread.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.UserCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class PasswordResetPollTask extends AsyncTask<User, Void, User> {
	
	private UserCallback callback;
	private boolean polling = true;

	public PasswordResetPollTask(UserCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The loop ends on the first reply that parses to a non-null User, whatever its code. That
	 * code is copied into users[0], which is returned, so the callback must read getCode to tell
	 * success from failure. A reply that parses to null triggers another round after the
	 * three-second sleep.
	 */
	protected User pollPasswordReset(User ... users) {
		User baseUser = users[0];
		User savedUser;
		while (polling) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String session = ApiJsonCodec.buildSessionRequest(users[0].getUserId(), users[0].getSessionId());
			String response = HttpUtils.sendRequest(session, "https://hx.chatservice.example/nightchat/user/hx/passwd/reset", TimeoutValues.TIMEOUT_60S);
			savedUser = ApiJsonCodec.parseUser(response);
			if (savedUser != null ) {
				baseUser.setCode(savedUser.getCode());
				polling = false;
			}
		}
		return baseUser;
	}
	
	protected void handleResult(User user) {
		callback.onRegister(user);
	}

	@Override
	protected User doInBackground(User ... users) {
		return pollPasswordReset(users);
	}
	
	@Override
	protected void onPostExecute(User user) {
		handleResult(user);
	}

}
