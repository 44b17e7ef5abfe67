/*
 * Updates the remark name for another user on the server, retrying while there is no reply, then
 * stores the new name locally and tells the context to refresh names. The Article carries the
 * target user id in getTopicId and the new name in getTitle.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.chat.ChatActivity;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class RemarkTask extends AsyncTask {
	private Context context;

	public RemarkTask(Context context) {
		super();
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected Article updateRemark(Article... params) {
		String userInfo, json, response;
		int code, loop;

		userInfo = ApiJsonCodec.buildSessionRequest(BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId());
		json = ApiJsonCodec.buildMixedRequest(userInfo, new String[]{"to_userid"}, new int[]{params[0].getTopicId()},
				new String[]{"to_username"}, new String[]{params[0].getTitle()});

		code = 0;
		loop = 1;
		// A 200 returns the Article; no reply waits 3 seconds and tries again without limit.
		while (loop == 1) {
			response = HttpUtils.request(json, "https://relation.service.example/api/relation/friends/remark/update", TimeoutValues.TIMEOUT_60S);
			code = ApiJsonCodec.parseCode(response);
			if (code != 200 && response != null) {
				return null; // refused: the remark stays as it was
			} else if (code != 200) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		return params[0];
	}

	protected void deliverRemark(Article result) {
		// Runs on the UI thread, so the local database write happens there; the context must
		// implement CodeCallback or the cast fails.
		LocalStore dbManager = new LocalStore(context);
		dbManager.updateNickname(result.getTitle(), result.getTopicId()); // 更新昵称
		((CodeCallback)context).onCode(ChatActivity.CODE_REFRESH_NAME);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return updateRemark((Article) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// A refused update yields null and leaves the local name and screen untouched.
		if (result != null) {
			deliverRemark((Article)result);
		}
	}
}
