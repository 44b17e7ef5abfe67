/*
 * Sends a matching confirmation for the first Article and reports the outcome to a CodeCallback.
 * confirmMatching resends the same request every three seconds until the parsed code is 200. Once
 * it returns at all, the value is 200. handleResult then prefixes the code with a 6 before calling
 * onCode.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class MatchingConfirmTask extends AsyncTask<Article, Void, Integer> {
	private CodeCallback callback;

	public MatchingConfirmTask(CodeCallback callback) {
		this.callback = callback;
	}

	protected Integer confirmMatching(Article... matching) {
		int status = 0;
		/* build request params */
		String author = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		// The Article's getViewCount value is sent as matchingid, along with a fixed
		// matching_status value.
		String attrs = ApiJsonCodec
				.buildMixedRequest(author, new String[] { "matchingid",
						"matching_status" }, new int[] {
						matching[0].getViewCount(), 3009 }, null, null);
		while (status != 200) {
			String response = HttpUtils.sendRequest(attrs,
					"https://matching.chatservice.example/nightchat/chat/matching/confirm",
					TimeoutValues.TIMEOUT_60S);
			status = ApiJsonCodec.parseCode(response);
			if (status == 200) {
				break;
			} else {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return status;
	}

	protected void handleResult(Integer code) {
		super.onPostExecute(code);
		// The callback code is built by string concatenation, so a status of 200 becomes 6200.
		callback.onCode(Integer.parseInt("6" + code));
	}

	@Override
	protected Integer doInBackground(Article... matching) {
		return confirmMatching(matching);
	}

	@Override
	protected void onPostExecute(Integer code) {
		handleResult(code);
	}

}
