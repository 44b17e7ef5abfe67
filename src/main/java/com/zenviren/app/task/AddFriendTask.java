/*
 * Sends a friend-add request for the user given to the constructor, signed with the session of the
 * User passed to execute, and keeps trying until the server answers. No result reaches any
 * listener.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.TimeoutValues;
import com.zenviren.app.beans.User;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class AddFriendTask extends AsyncTask {
	private int userId;
	private String username;

	public AddFriendTask(int uid, String name) {
		super();
		userId = uid;
		username = name;
	}

	@SuppressWarnings("unchecked")
	protected Void addFriend(User... params) {
		int loop;
		String userInfo, json, response;

		userInfo = ApiJsonCodec.buildSessionRequest(params[0].getUserId(), params[0].getSessionId());
		json = ApiJsonCodec.buildMixedRequest(userInfo, new String[]{"to_userid"}, new int[]{userId},
				new String[]{"to_username"}, new String[]{username});

		loop = 0;
		// With no reply it waits 3 seconds and tries again with no upper limit, so the task can
		// run on indefinitely while offline; an interrupt is printed and the loop goes on.
		while (loop == 0) {
			response = HttpUtils.request(json, "https://relation.service.example/api/relation/friends/add", TimeoutValues.TIMEOUT_60S);
			// an answer ends it, a refusal too: only no answer is asked again
			if (response != null) {
				loop = 1;
			} else {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return addFriend((User) params[0]);
	}
}
