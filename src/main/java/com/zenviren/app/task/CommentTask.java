/*
 * Posts a comment with the current user's session and returns the same Topic, updated from the
 * reply, to a MatchResultCallback on the UI thread. The Topic is both input and output: its fields
 * carry request values in and reply values out.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.MatchResultCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class CommentTask extends AsyncTask {
	private MatchResultCallback callback;

	public CommentTask(MatchResultCallback callback) {
		super();
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected Topic postComment(Topic... params) {
		String userInfo, json, response;
		String[] paramNames;
		int[] paramInts;
		Topic topic;

		topic = params[0];
		userInfo = ApiJsonCodec.buildSessionRequest(BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId());

		paramNames = new String[]{"topic_id"};
		// The request takes topic_id from getAuthorId and content from getAuthorName, as the
		// fields stand.
		paramInts = new int[]{topic.getAuthorId()};
		json = ApiJsonCodec.buildMixedRequest(userInfo, paramNames, paramInts, new String[]{"content"}, new String[]{topic.getAuthorName()});
		response = HttpUtils.request(json,
				"https://explore.service.example/api/expore/story/comment/add", TimeoutValues.TIMEOUT_60S);
		// The reply code is kept in sortOrder; only code 200 refreshes the counts and replaces
		// authorId, so on any other code authorId still holds the request value.
		topic.setSortOrder(ApiJsonCodec.parseCode(response));
		if (topic.getSortOrder() == 200) {
			topic.setCollectCount(ApiJsonCodec.getDataInt(response, "agree_count")); //赞数
			topic.setLikeCount(ApiJsonCodec.getDataInt(response, "comments_count")); //评论数
			topic.setAuthorId(ApiJsonCodec.getDataInt(response, "comment_id")); //评论id
		}
		return topic;
	}

	protected void deliverComment(Topic result) {
		callback.onMatchResult(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return postComment((Topic) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverComment((Topic)result);
	}
}
