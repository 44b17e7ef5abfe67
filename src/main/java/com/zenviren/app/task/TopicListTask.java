/*
 * Fetches the topic list with a page request that carries no session fields and hands a PageResult
 * to EntityCallback.onEntity.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.PageResult;
import com.zenviren.app.callback.EntityCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class TopicListTask extends AsyncTask<Void, Integer, PageResult> {

	private EntityCallback listener;

	public TopicListTask(EntityCallback cb) {
		listener = cb;
	}

	@Override
	protected PageResult doInBackground(Void... arg0) {
		PageResult result = new PageResult();

		String url = "https://topic.chatapp.example/api/";
		url += "user/topic/list";
		String response = HttpUtils.request(
				ApiJsonCodec.buildPageRequest(),
				url, TimeoutValues.TIMEOUT_60S);

		int resultCode = ApiJsonCodec.parseCode(response);
		// totalCount is read and stored in pageSize whatever the code, while total takes the code
		// itself and items are filled only on 200.
		int totalCount = ApiJsonCodec.parseIntField(response, "totalCount");
		result.setTotal(resultCode);
		result.setPageSize(totalCount);

		if (resultCode == 200) {
			result.setItems(ApiJsonCodec.parseTopicList(response));
		}

		return result;
	}

	@Override
	protected void onPostExecute(PageResult result) {
		listener.onEntity(result);
	}

}
