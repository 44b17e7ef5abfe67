/*
 * Reports a chat partner to the server together with the stored chat history with them. The status
 * code then goes to the Context, which must implement CodeCallback. reportUser loads the local
 * messages between the current user and the partner. It builds a request holding the partner id, a
 * category and a topic, wraps it with that message history, and sends it once.
 */
package com.zenviren.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.ArrayList;

public class ReportUserTask extends AsyncTask<Article, Void, Integer> {

	private Context context;
	
	public ReportUserTask(Context context) {
		this.context = context;
	}
	
	protected Integer reportUser(Article ... friend) {
		 String author = ApiJsonCodec.buildSessionRequest(
				 BaseApplication.currentUser.getUserId(), 
				 BaseApplication.currentUser.getSessionId());
		 LocalStore localStore = new LocalStore(context);
		 ArrayList<Message2> messages = localStore.loadMessages(
				 BaseApplication.currentUser.getUserId(), 
				 friend[0].getTopicId());
		 String attrs = ApiJsonCodec.buildMixedRequest(author, 
				 new String[] {"to_userid"} , new int[]{friend[0].getTopicId()}, 
				 new String[] {"category", "topic"}, 
				 new String[] {friend[0].getThumbnail(), messages.isEmpty() ? "" : messages.get(0).getTitle()});
		 String chatRequest = ApiJsonCodec.buildChatHistoryRequest(attrs, messages);
		 
		 String response = HttpUtils.sendRequest(chatRequest, "https://account.chatservice.example/nightchat/user/report", TimeoutValues.TIMEOUT_60S);
		 return ApiJsonCodec.parseCode(response); 
	}
	
	protected void handleResult(Integer code) {
		CodeCallback callback = (CodeCallback) context;
		// A 7 is prefixed by string concatenation, so a code of 200 reaches the callback as 7200.
		callback.onCode(Integer.parseInt("7" + code));
	}
	
	@Override
	protected Integer doInBackground(Article ... friend) {
		return reportUser(friend);
	}

	@Override
	protected void onPostExecute(Integer code) {
		handleResult(code);
	}

}
