/*
 * Looks up one story by the topic id passed as the first execute argument and hands the result to
 * MatchCallback.onMatch as a Topic.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.MatchCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class StoryInfoTask extends AsyncTask<Integer, Integer, Topic> {

	private MatchCallback listener;

	public StoryInfoTask(MatchCallback cb) {
		listener = cb;
	}

	@Override
	protected Topic doInBackground(Integer... arg0) {
		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		String newBody = ApiJsonCodec.buildMixedRequest(
				body, new String[] { "topic_id" },
				new int[] { arg0[0] }, null, null);

		String url = "https://explore.chatapp.example/api/expore/";
		url += "story/info";

		String response = HttpUtils.request(newBody, url,
				TimeoutValues.TIMEOUT_60S);
		Topic topic = new Topic();
		
		// The Topic's topicId field carries the response code and authorId carries the requested
		// id; the other fields are set only when the code is 200.
		topic.setTopicId(ApiJsonCodec.parseCode(response));
		if (topic.getTopicId() == 200) {
			topic.setAuthorId(arg0[0]);
			// comments_count goes into likeCount and agree_count goes into collectCount.
			topic.setLikeCount(ApiJsonCodec.getDataInt(response,
					"comments_count"));
			topic.setCollectCount(ApiJsonCodec.getDataInt(response,
					"agree_count"));
		}
		
		return topic;
	}

	@Override
	protected void onPostExecute(Topic topic) {
		listener.onMatch(topic);
	}

}
