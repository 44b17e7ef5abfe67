/*
 * Syncs the local sensitive-word list incrementally: it sends the last update time it knows, and
 * the reply either replaces the whole list (type "all") or adds words to it. Nothing is reported
 * back; the only results are the keyword store, BaseApplication.sensitiveWordsUpdateTime and the
 * saved preference.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class SensitiveWordsTask extends AsyncTask<Void, Integer, Void> {

	private Context context;

	public SensitiveWordsTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());

		String newBody = ApiJsonCodec.buildLongFieldsRequest(
				body, new String[] { "lastUpdatedTime" },
				new long[] { BaseApplication.sensitiveWordsUpdateTime });

		String url = "https://sys.chatapp.example/api/system/";
		url += "sensitivewords/get";

		String response = HttpUtils.request(newBody, url,
				TimeoutValues.TIMEOUT_180S);
		int code = ApiJsonCodec.parseCode(response);

		if (code == 200) {
			long updateTime = ApiJsonCodec.getDataLong(response, "updateTime");

			// 没有更新时间或与本地相同时不做处理
			if (updateTime == 0
					|| updateTime == BaseApplication.sensitiveWordsUpdateTime) {
				return null;
			}

			LocalStore localStore = new LocalStore(context);

			String type = ApiJsonCodec.getDataString(response, "type");
			if ("all".equals(type)) {
				localStore.clearKeywords();
			}

			String words = ApiJsonCodec.getDataString(response, "words");
			if (words != null && words.length() > 0) {
				// Words arrive as one semicolon-separated string, so "a;b;c" inserts three
				// keywords; a null or empty string inserts none but still advances the time.
				String[] strArray = words.split(";");
				localStore.insertKeywords(strArray);
			}
			// The time advances only after the words are written, both in memory and in the
			// "zenviren" preferences, so the next request asks only for changes since this one.
			BaseApplication.sensitiveWordsUpdateTime = updateTime;
			context.getSharedPreferences("zenviren", Context.MODE_PRIVATE).edit()
					.putLong("sensitivewordsLastUpdatedTime", updateTime).commit();

		}

		return null;
	}

}
