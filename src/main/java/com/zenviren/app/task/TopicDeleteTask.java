/*
 * Deletes one topic on the server with a single background request and hands the parsed status
 * code to the CodeCallback on the UI thread.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class TopicDeleteTask extends AsyncTask<Topic, Void, Integer> {
	private CodeCallback callback;
	
	public TopicDeleteTask(CodeCallback callback) {
		this.callback = callback;
	}
	
	protected Integer deleteTopic(Topic ...topics) {
		Topic topic = topics[0];
		
		// Only topics[0] is read, so at least one Topic must be passed. The topic is identified by
		// its getAuthorId value, sent as topic_id, exactly as in the agree and comment-list
		// requests.
		String request = ApiJsonCodec.buildMixedRequest(
				ApiJsonCodec.buildSessionRequest(
						BaseApplication.currentUser.getUserId(), 
						BaseApplication.currentUser.getSessionId()), 
				new String[] {"topic_id"}, new int[] { topic.getAuthorId() }, null, null);
		String response = HttpUtils.sendRequest(request, "https://topic.chatservice.example/nightchat/user/topic/delete", TimeoutValues.TIMEOUT_60S);
		return ApiJsonCodec.parseCode(response);
	}
	
	protected void handleResult(Integer code) {
		callback.onCode(code);
	}

	@Override
	protected Integer doInBackground(Topic ...topics) {
		return deleteTopic(topics);
	}

	@Override
	protected void onPostExecute(Integer code) {
		handleResult(code);
	}

}
