/*
 * Updates user profile data with one request. execute takes String arrays, and the first two are
 * passed to buildAttrsWithValues along with the session fields. The parsed status code goes to the
 * CodeCallback on the UI thread.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class UserUpdateTask extends AsyncTask<String[], Integer, Integer>{

	private CodeCallback callback;
	
	public UserUpdateTask(CodeCallback callback) {
		this.callback = callback;
	}
	
	protected Integer updateUser(String[] ... params) {
		String author = ApiJsonCodec.buildSessionRequest
		(BaseApplication.currentUser.getUserId(), 
			BaseApplication.currentUser.getSessionId());
		// Both params[0] and params[1] are read, so execute must be called with at least two
		// arrays.
		String attrs = ApiJsonCodec.buildAttrsWithValues(author, params[0], params[1]);
		String response = HttpUtils.sendRequest(attrs, "https://account.chatservice.example/nightchat/user/update", TimeoutValues.TIMEOUT_60S);
		return ApiJsonCodec.parseCode(response);
	}
	
	protected void handleResult(Integer result) {
		callback.onCode(result);
	}
	
	@Override
	protected Integer doInBackground(String[]... params) {
		return updateUser(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

}
