/*
 * Changes the current user's password with one request. doInBackground expects the old password at
 * index 0 and the new one at index 1 and sends them with the session fields. onPostExecute passes
 * the parsed status code to the CodeCallback on the UI thread.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class PasswordChangeTask extends AsyncTask<String, Void, Integer> {
	private CodeCallback callback;
	
	public PasswordChangeTask(CodeCallback callback) {
		this.callback = callback;
	}
	
	protected Integer changePassword(String ... passwords) {
		String author = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(), 
				BaseApplication.currentUser.getSessionId());
		String request = ApiJsonCodec.buildMixedRequest(author, null, null, 
				new String [] {"oldpwd", "newpwd"}, new String[] {passwords[0], passwords[1]});
		// This request uses the 20-second timeout and is sent once, with no retry.
		String response = HttpUtils.sendRequest(request, "https://account.chatservice.example/nightchat/user/passwd/update", TimeoutValues.TIMEOUT_20S);
		return ApiJsonCodec.parseCode(response);
	}
	
	protected void handleResult(Integer result) {
		callback.onCode(result);
	}
	
	@Override
	protected Integer doInBackground(String ... inputs) {
		return changePassword(inputs);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

}
