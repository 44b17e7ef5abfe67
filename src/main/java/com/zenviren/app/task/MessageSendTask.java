/*
 * Sends one chat message to the user named in the constructor's Article, signed with the current
 * user's session, and reports the reply code to a CodeCallback. The Article supplies the recipient
 * through getTopicId and, when nonzero, a matching id through getViewCount.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import org.json.simple.JSONObject;

public class MessageSendTask extends AsyncTask {
	private CodeCallback callback;
	private Article item;

	public MessageSendTask(CodeCallback callback, Article item) {
		super();
		this.item = item;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected Integer sendMessage(Message2... params) {
		String session, json;
		JSONObject jobject;

		session = ApiJsonCodec.buildSessionRequest(BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId());
		jobject = ApiJsonCodec.chatMessageToJson(params[0]);
		// A zero view count means no matchingid field is sent; either way the message object is
		// added under msg.
		if (item.getViewCount() != 0) {
			json = ApiJsonCodec.buildMixedRequest(session, new String[]{"to_userid", "matchingid"},
					new int[]{item.getTopicId(), item.getViewCount()}, null, null);
			json = ApiJsonCodec.buildObjectsRequest(json, new String[]{"msg"}, new JSONObject[]{jobject});

		} else {
			json = ApiJsonCodec.buildMixedRequest(session, new String[]{"to_userid"},
					new int[]{item.getTopicId()}, null, null);
			json = ApiJsonCodec.buildObjectsRequest(json, new String[]{"msg"}, new JSONObject[]{jobject});
		}
		// There is no retry: a missing reply goes straight to parseCode, and its result is what
		// the listener sees.
		String response = HttpUtils.request(json, "https://matching.service.example/api/chat/msg/send", TimeoutValues.TIMEOUT_60S);
		return ApiJsonCodec.parseCode(response);
	}

	protected void deliverResult(Integer result) {
		// AsyncTask's base onPostExecute runs first, then the listener receives the unboxed code.
		super.onPostExecute(result);
		callback.onCode(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendMessage((Message2) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Integer)result);
	}
}
