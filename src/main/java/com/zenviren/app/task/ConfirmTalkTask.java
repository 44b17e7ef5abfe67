/*
 * Confirms a matching with the server and reduces the reply to one of three outcomes for an
 * IndexedItemCallback. The outcomes are: confirmed with an existing relation, confirmed without
 * one, or failed.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;
import android.util.Log;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.IndexedItemCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class ConfirmTalkTask extends AsyncTask {
	private IndexedItemCallback callback;

	public ConfirmTalkTask(IndexedItemCallback callback) {
		super();
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected Integer confirmMatch(Topic... params) {
		String json, response;
		Integer result;

		Topic mResult = params[0];
		json = ApiJsonCodec.buildMatchingStatusRequest(mResult);
		response = HttpUtils
				.request(json,
						"https://matching.service.example/api/chat/matching/confirm", TimeoutValues.TIMEOUT_60S);
		// 0 covers both a missing reply and any code other than 200; 200 means the reply reports
		// an existing relation, 300 that it reports none.
		result = 0;
		if (response != null) {
			Log.d("send", response);
			if (ApiJsonCodec.parseCode(response) == 200) {
				if (ApiJsonCodec.parseRelationExists(response)) {
					result = 200;
				} else {
					result = 300;
				}
			}
		}
		return result;
	}

	protected void deliverResult(Integer result) {
		// Outcome 200 is forwarded as code 3002, 300 as 300 and 0 as 0, always with a null
		// Article; without a callback the outcome is only logged.
		if (result == 200 && callback != null) {
			callback.onIndexedItem(3002, null);
		} else if (result == 300 && callback != null) {
			callback.onIndexedItem(300, null);
		} else if (callback != null){
			callback.onIndexedItem(0, null);
		} else {
			Log.d("SendTalkRequestAsynctsk_Result", result + "");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return confirmMatch((Topic) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Integer)result);
	}
}
