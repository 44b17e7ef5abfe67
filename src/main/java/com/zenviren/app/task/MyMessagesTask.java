/*
 * Fetches every page of the user's own system message list and, after all pages succeed, swaps the
 * stored "my" messages for the fetched ones. A page with no response is retried every three
 * seconds, and a refused page ends the task with its code and keeps the stored messages.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.ArrayList;

public class MyMessagesTask extends
		AsyncTask<Void, Integer, Integer> {

	private Context context;

	public MyMessagesTask(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int code = 0;

		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		ArrayList myMsgs = new ArrayList();

		// With m first at 1, page 0 is always requested; each successful reply sets m to
		// totalPage, so totalPage 2 requests pages 0 and 1.
		for (int k = 0, m = 1; k < m; k++) {
			String newBody = ApiJsonCodec.buildMixedRequest(
					body, new String[] { "page" },
					new int[] { k }, null, null);

			while (true) {
				String url = "https://sys.chatapp.example/api/";
				url += "system/message/my/list";

				String response = HttpUtils.request(newBody,
						url, TimeoutValues.TIMEOUT_60S);
				code = ApiJsonCodec.parseCode(response);
				if (code == 200) {
					int totalPage = ApiJsonCodec.parseIntField(
							response, "totalPage");
					if (totalPage != m) {
						m = totalPage;
					}

					myMsgs.addAll(ApiJsonCodec
							.parseMessages(response, "my"));
					break;
				} else if (response != null) {
					// refused: the stored messages stay
					return code;
				} else {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					continue;
				}
			}
		}

		// keepSysMsgMarks runs before the "my" rows are cleared and the new list is inserted, so
		// reordering these three calls would change which rows it sees.
		LocalStore localStore = new LocalStore(context);
		localStore.keepSysMsgMarks(myMsgs);
		localStore.clearSysMsgs("my");
		localStore.insertSysMsgs(myMsgs);

		code = 200;
		return code;
	}

	@Override
	protected void onPostExecute(Integer code) {
		// The context must implement CodeCallback; the code arrives with a leading 2, so a refused
		// 401 becomes 2401.
		CodeCallback listener = (CodeCallback) context;
		// 在结果码前加上"2"
		listener.onCode(Integer.parseInt("2" + code));
	}

}
