/*
 * Reports a topic to the server in the same request format as a chat report. Instead of stored
 * messages, it sends a one-entry history built from the topic. The parsed status code goes
 * unchanged to the CodeCallback on the UI thread.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.ArrayList;

public class TopicReportTask extends AsyncTask<Topic, Void, Integer> {
	private CodeCallback callback;
	
	public TopicReportTask(CodeCallback callback) {
		this.callback = callback;
	}
	
	protected Integer reportTopic(Topic ... topic) {
		 String author = ApiJsonCodec.buildSessionRequest(
				 BaseApplication.currentUser.getUserId(), 
				 BaseApplication.currentUser.getSessionId());
		 // getForumId is sent as to_userid, and getAuthorName is sent as topic.
		 String attrs = ApiJsonCodec.buildMixedRequest(author, 
				 new String[] {"to_userid"} , new int[]{topic[0].getForumId()}, 
				 new String[] {"topic"}, 
				 new String[] {topic[0].getAuthorName()});
		 // The single built message carries the topic's author name as title, its forum id as type
		 // and the current user's id as count. These are the Message2 fields that
		 // buildChatHistoryRequest receives here.
		 ArrayList<Message2> messages = new ArrayList<Message2>();
		 Message2 message = new Message2();
		 message.setTitle(topic[0].getAuthorName());
		 message.setType(topic[0].getForumId());
		 message.setCount(BaseApplication.currentUser.getUserId());
		 messages.add(message);
		 
		 String chatRequest = ApiJsonCodec.buildChatHistoryRequest(attrs, messages);
		 String response = HttpUtils.sendRequest(chatRequest, "https://account.chatservice.example/nightchat/user/report", TimeoutValues.TIMEOUT_60S);
		 return ApiJsonCodec.parseCode(response); 
	}
	
	protected void handleResult(Integer code) {
		callback.onCode(code);
	}
	
	@Override
	protected Integer doInBackground(Topic ...topic) {
		return reportTopic(topic);
	}

	@Override
	protected void onPostExecute(Integer code) {
		handleResult(code);
	}

}
