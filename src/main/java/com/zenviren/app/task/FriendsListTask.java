/*
 * Fetches the friend list in one request and, on code 200, replaces both the tbl_friend table and
 * BaseApplication.friendList with it; any other code leaves both as they were. The context must
 * implement CodeCallback and receives the code with a leading 1, so 200 arrives as 1200.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.ArrayList;

public class FriendsListTask extends
		AsyncTask<Void, Integer, Integer> {

	private Context context;

	public FriendsListTask(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int code = 0;

		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());

		// The loop body runs once, because every path ends in a break, so there is no retry.
		while (true) {
			String url = "https://relation.chatapp.example/api/";
			url += "relation/friends/list";

			String response = HttpUtils.request(body, url,
					TimeoutValues.TIMEOUT_60S);
			code = ApiJsonCodec.parseCode(response);
			if (code != 200) {
				break;
			}

			ArrayList<Article> list = ApiJsonCodec
					.parseFriends(response);
			LocalStore localStore = new LocalStore(context);
			// A null selection and null arguments remove every row before the fresh list is
			// inserted.
			localStore.deleteRows("tbl_friend", null, null);
			BaseApplication.friendList = list;

			for (Article article : list) {
				localStore.insertFriend("tbl_friend", article);
			}

			break;
		}

		return code;
	}

	@Override
	protected void onPostExecute(Integer code) {
		CodeCallback listener = (CodeCallback) context;
		// 在结果码前加上"1"
		listener.onCode(Integer.parseInt("1" + code));
	}

}
