/*
 * Posts a new topic and, on success, fills in its server id, zero counts and creation time, then
 * records it in the local history. onAdded is an empty hook that receives the id, or -1 when the
 * server gave none.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.Date;

public class TopicAddTask extends AsyncTask {
	private Context context;

	public TopicAddTask(Context context) {
		super();
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected Integer addTopic(Topic... params) {
		int topicId;
		long timestamp;
		String json, response;
		LocalStore dbManager;
		Date date;

		date = new Date();
		// Device time is only a default; a successful reply replaces it with the server's creation
		// time.
		timestamp = date.getTime();
		topicId = -1;
		// The loop runs at most once: -1 returns at once and any other id breaks out.
		while (topicId == -1) {
			Topic mTopic = params[0];
			json = ApiJsonCodec.buildPostRequest(mTopic);
			response = HttpUtils.request(json, "https://topic.service.example/api/user/topic/add", TimeoutValues.TIMEOUT_60S);
			topicId = ApiJsonCodec.parseTopicId(response);
			if (topicId == -1) {
				return topicId; // not saved: nothing goes into the history
			} else {
				timestamp = ApiJsonCodec.parseCreateAt(response);
				break;
			}
		}
		params[0].setAuthorId(topicId);
		params[0].setLikeCount(0);
		params[0].setCollectCount(0);
		params[0].setCreateTime(timestamp);
		dbManager = new LocalStore(context);
		dbManager.insertHistory(0, params[0]);
		return topicId;
	}

	protected void onAdded(Integer topicId) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return addTopic((Topic[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onAdded((Integer)result);
	}
}
