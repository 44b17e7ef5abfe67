/*
 * Fetches one page of the story list, taking the page number from the first execute argument, and
 * passes the result as a PageResult to EntityCallback.onEntity.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.PageResult;
import com.zenviren.app.callback.EntityCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class StoryListTask extends
		AsyncTask<Integer, Integer, PageResult> {

	private EntityCallback listener;

	public StoryListTask(EntityCallback cb) {
		listener = cb;
	}

	@Override
	protected PageResult doInBackground(Integer... arg0) {
		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		String newBody = ApiJsonCodec.buildMixedRequest(
				body, new String[] { "page" },
				new int[] { arg0[0] }, null, null);

		String url = "https://explore.chatapp.example/api/expore/";
		url += "story/list";

		String response = HttpUtils.request(newBody, url,
				TimeoutValues.TIMEOUT_60S);
		PageResult result = new PageResult();

		// total holds the response code, not a count; pageSize receives totalCount and items
		// receives the parsed topics, both only when that code is 200, so a failed call arrives
		// with them as a new PageResult has them.
		result.setTotal(ApiJsonCodec.parseCode(response));
		if (result.getTotal() == 200) {
			result.setPageSize(ApiJsonCodec.parseIntField(
					response, "totalCount"));
			result.setItems(ApiJsonCodec.parseTopics(response));
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(PageResult result) {
		listener.onEntity(result);
	}

}
