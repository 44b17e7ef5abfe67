/*
 * Sends a feedback text to the server off the UI thread and hands the parsed result code back to
 * the advice screen. doInBackground delegates to sendAdvice. onPostExecute passes the code to
 * ActivityConfigAdvice.onCode on the UI thread.
 */
package com.zenviren.app.ui;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

class AdviceSubmitTask extends AsyncTask<String, Void, Integer> {
	final ActivityConfigAdvice advice;

	AdviceSubmitTask(ActivityConfigAdvice advice) {
		this.advice = advice;
	}

	/**
	 * Wraps the current user's id and session into a request and adds params[0] under "content".
	 * It then posts with a 60000 ms timeout and parses the code from the reply. The caller must
	 * pass at least one string, and BaseApplication.currentUser must be set.
	 */
	protected Integer sendAdvice(String[] params) {

		return ApiJsonCodec.parseCode(HttpUtils.post(
				ApiJsonCodec.buildValuesRequest(
						ApiJsonCodec.buildSessionRequest(
								BaseApplication.currentUser.getUserId(),
								BaseApplication.currentUser.getSessionId()),
						new String[] { "content" }, new String[] { params[0] }),
				"https://sys.chatapp.example/system/feedback", 60000));
	}

	protected void onSubmitResult(Integer result) {
		advice.onCode(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return sendAdvice(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSubmitResult(result);
	}
}
