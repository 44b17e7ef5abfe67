/*
 * Requests a verification code for sign-up or for password recovery, chosen by the passed User's
 * action, and reports the reply code to a CodeCallback.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class VerifyCodeTask extends AsyncTask {
	private CodeCallback callback;

	public VerifyCodeTask(CodeCallback callback) {
		super();
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected String fetchCode(User... params) {
		String json, response, flag;

		response = null;
		// Any other action sends nothing and leaves response null.
		flag = params[0].getAction();
		if ("sendverifycode_rgst".equals(flag)) {
			json = ApiJsonCodec.buildLoginRequest(params[0]);
			response = HttpUtils.request(json, "https://account.service.example/api/user/verifycode/signup", TimeoutValues.TIMEOUT_60S);
		} else if ("sendverifycode_cpsw".equals(flag)) {
			json = ApiJsonCodec.buildLoginRequest(params[0]);
			response = HttpUtils.request(json, "https://account.service.example/api/user/verifycode/findpasswd", TimeoutValues.TIMEOUT_60S);
		}
		// The raw reply is returned so that parsing happens on the UI thread in deliverResult.
		return response;
	}

	protected void deliverResult(String response) {
		int code;
		code = 0;

		// A null response, from no reply or an unknown action, reports code 0 without parsing.
		if (response != null) {
			code = ApiJsonCodec.parseCode(response);
		}

		callback.onCode(code);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchCode((User) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String)result);
	}
}
