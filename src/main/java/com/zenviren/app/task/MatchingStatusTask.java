/*
 * Polls matching status in the background every three seconds, for up to eleven requests. Codes
 * 3004 and 3006 are published as progress, and 3003, 3005, 3008 or 1002 end the loop early. The
 * last parsed result reaches the callback as an Article with its code. setPolling(false) stops the
 * loop at its next check and mutes progress.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.IndexedItemCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

/**
 * 每隔3秒查询一次匹配状态，直到匹配结束或重试次数用完。
 * */

public class MatchingStatusTask extends
		AsyncTask<Topic, Integer, Topic> {

	private IndexedItemCallback listener;

	// 约30s
	private int retries = 10;
	/**
	 * volatile because setPolling runs on another thread than the loop.
	 */
	private volatile boolean polling;

	public MatchingStatusTask(IndexedItemCallback cb, boolean polling) {
		listener = cb;
		this.polling = polling;
	}

	@Override
	protected Topic doInBackground(Topic... params) {
		Topic match = null;

		while (polling) {
			if (retries < 0) {
				break;
			}

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Checked again after the sleep, so a stop during the wait skips the request.
			if (!polling) {
				break;
			}

			String body = ApiJsonCodec.buildMatchingRequest(params[0]);
			String url = "https://matching.chatapp.example/api/chat/";
			url += "matchingstatus/query";

			String response = HttpUtils.request(body, url,
					TimeoutValues.TIMEOUT_60S);

			if (response != null) {
				match = ApiJsonCodec.parseMatchingResult(response);
				if (match != null) {
					switch (match.getSortOrder()) {
					case 3004:
					case 3006:
						publishProgress(match.getSortOrder());
						break;
					case 3003:
					case 3005:
					case 3008:
					case 1002:
						// Set to 0 so the decrement below makes it -1 and the loop ends before
						// another request.
						retries = 0;
						break;
					}
				}
			}
			retries--;
		}

		// The last parsed result, or null; a null response keeps the earlier one.
		return match;
	}

	@Override
	protected void onPostExecute(Topic result) {
		if (result != null) {
			Article article = new Article();
			article.setTopicId(result.getViewCount());
			article.setSummary(result.getContent());
			article.setTitle(result.getImageUrl());
			article.setViewCount(result.getType());
			
			listener.onIndexedItem(result.getSortOrder(),
					article);
		}
	}

	public void setPolling(boolean polling) {
		this.polling = polling;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (polling) {
			listener.onIndexedItem(values[0], null);
		}
	}

}
