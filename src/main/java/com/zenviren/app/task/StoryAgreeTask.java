/*
 * Sends an agree action for a story and returns the same Topic, updated from the reply, to a
 * MatchResultCallback on the UI thread. The Topic object itself carries the result, and its sort
 * order field receives the status code.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.MatchResultCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class StoryAgreeTask extends AsyncTask<Topic, Void, Topic> {
	private MatchResultCallback callback;
	
	public StoryAgreeTask(MatchResultCallback callback) {
		this.callback = callback;
	}
	
	protected Topic agreeStory(Topic ...topics) {
		Topic topic = topics[0];
		String request = ApiJsonCodec.buildMixedRequest(
				ApiJsonCodec.buildSessionRequest(
						BaseApplication.currentUser.getUserId(), 
						BaseApplication.currentUser.getSessionId()), 
				new String[] {"topic_id"}, new int[] { topic.getAuthorId() }, null, null);
		String response = HttpUtils.sendRequest(request, "https://explore.chatservice.example/nightchat/expore/story/agree", TimeoutValues.TIMEOUT_60S);
		topic.setSortOrder(ApiJsonCodec.parseCode(response));
		// The counts and the pinned flag change only on a 200 reply; otherwise only the sort order
		// field differs. agree_count is stored through setCollectCount and comments_count through
		// setLikeCount, so readers must use those getters.
		if (topic.getSortOrder() == 200) {
			topic.setCollectCount(ApiJsonCodec.getDataInt(response, "agree_count"));
			topic.setLikeCount(ApiJsonCodec.getDataInt(response, "comments_count"));
			topic.setPinned(true);
		}
		return topic;
	}

	@Override
	protected Topic doInBackground(Topic ...topics) {
		return agreeStory(topics);
	}

	@Override
	protected void onPostExecute(Topic topic) {
		handleResult(topic);
	}
	
	protected void handleResult(Topic topic) {
		callback.onMatchResult(topic);
	}
}
