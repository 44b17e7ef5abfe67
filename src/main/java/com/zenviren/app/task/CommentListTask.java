/*
 * Loads one page of comments for a topic off the main thread. doInBackground hands the first Topic
 * to loadComments, which posts a request stamped with the current session and parses the reply
 * into a CommentPage. onPostExecute then passes that page to the ItemCallback given at
 * construction, on the UI thread. The isUserTopic flag, fixed at construction, picks which of the
 * two endpoints is asked.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.CommentPage;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.ItemCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class CommentListTask extends AsyncTask<Topic, Void, CommentPage> {
	private boolean isUserTopic;
	private ItemCallback callback;
	
	public CommentListTask(ItemCallback callback, boolean isUserTopic) {
		this.callback = callback;
		this.isUserTopic = isUserTopic;
	}

	/**
	 * Only topics[0] is read, so at least one Topic must be passed. Its getAuthorId value is sent
	 * as topic_id and its getLocked value as page.
	 */
	protected CommentPage loadComments(Topic ...topics) {
		String requestUrl = isUserTopic ? "https://explore.chatservice.example/nightchat/user/topic/comment/list"
				: "https://topic.chatservice.example/nightchat/expore/story/comment/list";
		String request = ApiJsonCodec.buildMixedRequest(
				ApiJsonCodec.buildSessionRequest(
						BaseApplication.currentUser.getUserId(), 
						BaseApplication.currentUser.getSessionId()), 
				new String[] {"topic_id", "page" }, new int[] { topics[0].getAuthorId(), topics[0].getLocked()}, null, null);
		String response = HttpUtils.sendRequest(request, requestUrl, TimeoutValues.TIMEOUT_60S);
		CommentPage commentPage = new CommentPage();
		// The page index field receives the reply's status code. The total count and the comments
		// are filled only when that code is 200, so callers must check getPageIndex before reading
		// them.
		commentPage.setPageIndex(ApiJsonCodec.parseCode(response));
		if (commentPage.getPageIndex() == 200) {
			commentPage.setPageCount(ApiJsonCodec.parseIntField(response, "totalCount"));
			commentPage.setComments(ApiJsonCodec.parseComments(response));
		}
		return commentPage;
	}
	
	protected void handleResult(CommentPage result) {
		callback.onItem(result);
	}

	@Override
	protected CommentPage doInBackground(Topic ...topics) {
		return loadComments(topics);
	}

	@Override
	protected void onPostExecute(CommentPage result) {
		handleResult(result);
	}
	
}
