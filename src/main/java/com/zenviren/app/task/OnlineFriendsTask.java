/*
 * Asks which friends are online and reorders BaseApplication.friendList so that online friends
 * come first, flagging each one with setLiked(true) and the rest with setLiked(false). stop()
 * clears the running flag, which skips the request if it is set before the background step starts
 * and suppresses the callback afterwards.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.Article;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import java.util.ArrayList;

public class OnlineFriendsTask extends
		AsyncTask<Void, Integer, Integer> {

	private CodeCallback listener;
	/**
	 * Set to false only by stop(), and read by doInBackground, onPostExecute and isRunning.
	 */
	private boolean running = true;

	public OnlineFriendsTask(CodeCallback cb) {
		listener = cb;
	}
	
	@Override
	protected Integer doInBackground(Void... arg0) {
		int code = 0;

		String body = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());

		if (running) {
			String url = "https://relation.chatapp.example/api/";
			url += "relation/friends/online";

			String response = HttpUtils.request(body, url,
					TimeoutValues.TIMEOUT_60S);
			code = ApiJsonCodec.parseCode(response);

			if (code == 200) {
				int[] result = ApiJsonCodec.parseIntArray(response);
				
				ArrayList<Article> onlineFriends = new ArrayList<Article>();
				ArrayList<Article> offlineFriends = new ArrayList<Article>();
				
				// 在线的排在前面，离线的排在后面
				for (Article friend : (ArrayList<Article>) BaseApplication.friendList) {
					boolean offline = true;
					
					for (int k = 0; k < result.length; k++) {
						// A friend counts as online when its getTopicId value appears in the
						// returned id array.
						if (result[k] == friend.getTopicId()) {
							friend.setLiked(true);
							onlineFriends.add(friend);
							
							offline = false;
							break;
						}
					}
					
					if (offline) {
						friend.setLiked(false);
						offlineFriends.add(friend);
					}
				}
				
				// Builds a new list from the same Article objects and keeps the order within each
				// group, so friends with ids 5, 7, 9 and online ids [9, 5] end up as 5, 9, 7.
				BaseApplication.friendList = onlineFriends;
				BaseApplication.friendList.addAll(offlineFriends);
			}
		}

		return code;
	}

	public void stop() {
		running = false;
	}
	
	@Override
	protected void onPostExecute(Integer code) {
		if (running) {
			listener.onCode(code);
		}
	}

	/**
	 * True while the request is under way, and after stop(), so that FriendsHandler polls again
	 * only once a live task has finished.
	 */
	public boolean isRunning() {
		return !running || getStatus() != Status.FINISHED;
	}
	
}
