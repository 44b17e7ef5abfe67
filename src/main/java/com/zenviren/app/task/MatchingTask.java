/*
 * Polls the matching service until a reply code ends the search or cancel() is called, then hands
 * the last parsed Topic, possibly null, to a MatchResultCallback. Each reply's sortOrder picks the
 * next request, built from the input Topic.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;
import android.util.Log;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.MatchResultCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.Random;

public class MatchingTask extends AsyncTask {
	private MatchResultCallback callback;
	private volatile boolean cancelled;

	public MatchingTask(MatchResultCallback callback) {
		super();
		this.callback = callback;
		cancelled = false;
	}

	@SuppressWarnings("unchecked")
	protected Topic queryMatch(Topic... params) {
		String json, url, response;
		int loop, random;
		Topic mResult;

		mResult = null; // 暂无此项
		Random rand = new Random();
		// nextInt(2001) gives 0 to 2000, so the initial wait is 1000 to 3000 ms inclusive.
		random = rand.nextInt(2001) + 1000;
		try {
			Thread.sleep(random);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loop = 1;
		Topic mTopic = params[0];
		json = ApiJsonCodec.buildPostRequest(mTopic);
		url = "https://matching.service.example/api/chat/prematching";
		while (loop != 0) {
			// Checked only at the start of each pass, so cancel waits out the current request and
			// pause; a result already held gets sortOrder 0.
			if (cancelled) {
				loop = 0;
				if (mResult != null) {
					mResult.setSortOrder(0);
				}
			} else {
				response = HttpUtils.request(json, url, TimeoutValues.TIMEOUT_60S);
				if (response != null) {
					Log.d("matching", response);
					mResult = ApiJsonCodec.parseMatchingResult(response);
					if (mResult != null) {
						Log.d("matchresult", mResult.getSortOrder() + "");
						switch (mResult.getSortOrder()) {
							// 3002, 3004 and 1002 end the loop; 3001 moves to status queries and
							// keeps polling; 3008 returns to prematching posts; other codes repeat
							// the same request.
							case 3002:
								loop = 0;
								mTopic.setType(0);
								json = ApiJsonCodec.buildMatchingRequest(mTopic);
								url = "https://matching.service.example/api/chat/matchingstatus/query";
								break;

							case 3004:
							case 1002:
								loop = 0;
								mTopic.setType(0);
								json = ApiJsonCodec.buildMatchingRequest(mTopic);
								url = "https://matching.service.example/api/chat/matchingstatus/query";
								break;

							case 3001:
								mTopic.setType(0);
								json = ApiJsonCodec.buildMatchingRequest(mTopic);
								url = "https://matching.service.example/api/chat/matchingstatus/query";
								break;

							case 3008:
								json = ApiJsonCodec.buildPostRequest(mTopic);
								url = "https://matching.service.example/api/chat/prematching";
								break;

							default:
								break;
						}
					}
				}

				// The wait follows every request, the final one too, so a result reaches the
				// callback about 3 seconds after it arrived.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return mResult;
	}

	/**
	 * Only sets the flag; AsyncTask's own cancel is not called, so onPostExecute still delivers.
	 */
	public void cancel() {
		cancelled = true;
	}

	protected void deliverMatch(Topic matchResult) {
		callback.onMatchResult(matchResult);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryMatch((Topic[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverMatch((Topic)result);
	}
}
