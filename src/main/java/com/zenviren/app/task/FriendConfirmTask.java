/*
 * Confirms a friend on the server and, on success, records the friend locally and notifies the
 * screen. confirmFriend runs in the background and returns either the Article or null.
 * onPostExecute calls saveFriend on the UI thread, and only for a non-null result. The Context
 * passed in is used to open LocalStore and is also cast to CodeCallback, so it must implement that
 * interface.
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

public class FriendConfirmTask extends AsyncTask<Article, Void, Article> {

	private Context context;
	
	public FriendConfirmTask(Context context) {
		this.context = context;
	}
	
	protected Article confirmFriend(Article ... friend) {
		/* build request params */
		 String author = ApiJsonCodec.buildSessionRequest(
				 BaseApplication.currentUser.getUserId(), 
				 BaseApplication.currentUser.getSessionId());
		 String attrs = ApiJsonCodec.buildMixedRequest(author, 
				 new String[] {"to_userid"} , new int[]{friend[0].getTopicId
				()},
				new String[] {"to_username"} , new String[]{friend[0].getTitle
						()});
		 
		 // The loop repeats only when no response arrived. A 200 ends it and returns the friend,
		 // and any other non-null reply returns null at once. After a null reply the task waits
		 // three seconds and resends the same request.
		 int status = 0;
		 while (status != 200) {
			String response = HttpUtils.sendRequest(attrs, "https://relation.chatservice.example/nightchat/relation/friends/confirm", TimeoutValues.TIMEOUT_60S);
			status = ApiJsonCodec.parseCode(response); 
			if (status == 200 ) {
				break;
			} else if (response != null) {
				return null; // refused: nothing saved
			} else {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		 }
		 return friend[0];
	}
	
	protected void saveFriend(Article friend) {
		LocalStore localStore = new LocalStore(context);
		localStore.insertFriend("tbl_friend", friend);
		// Once the friend row is inserted, the pending session row is removed; it is matched by
		// the friend's getSummary value in hx_username.
		localStore.deleteRows("tbl_session", "hx_username = ?", new String[] {friend.getSummary()});
		CodeCallback callback = (CodeCallback) context;
		callback.onCode(ChatActivity.CODE_CONFIRMED_FRIEND);
	}
	
	@Override
	protected Article doInBackground(Article ... friend) {
		return confirmFriend(friend);
	}

	@Override
	protected void onPostExecute(Article friend) {
		if (friend != null) {
			saveFriend(friend);
		}
	}

}
