/*
 * Deletes a friend on the server and then clears that friend from local storage. deleteFriend
 * returns the Article on a 200 reply and null on any other non-null reply. onPostExecute runs
 * removeFriendLocally only for a non-null result. The Context must also implement CodeCallback,
 * because it receives CODE_FINISH once the local cleanup is done.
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

public class FriendDeleteTask extends AsyncTask<Article, Void, Article> {

	private Context context;
	
	public FriendDeleteTask(Context context) {
		this.context = context;
	}
	
	protected Article deleteFriend(Article ...friend) {
		
		 String author = ApiJsonCodec.buildSessionRequest(
				BaseApplication.currentUser.getUserId(),
				BaseApplication.currentUser.getSessionId());
		 
		 String attrs = ApiJsonCodec.buildMixedRequest(author, 
				 new String[] {"to_userid"} , new int[]{friend[0].getTopicId
				()},null,null);
		 
		 // status starts at 0, so the request is sent at least once. A null response leads to a
		 // three-second pause and a resend.
		 int status = 0;
		 
		 while (status != 200) {
			 String response = HttpUtils.sendRequest(attrs, "https://relation.chatservice.example/nightchat/relation/friends/delete", TimeoutValues.TIMEOUT_60S);
			 status = ApiJsonCodec.parseCode(response); 
			 if (status == 200 ) {
					break;
			 } else if (response != null) {
					return null; // refused: the friend stays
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
	
	protected void removeFriendLocally(Article friend) {
		/* delete friend from local db */
		LocalStore localStore = new LocalStore(context);
		// Local cleanup removes, in order, the stored conversation, this friend's rows in the
		// three relation tables, and the friend row. They are keyed on the friend's getTopicId or
		// getSummary value.
		localStore.deleteConversation(
				BaseApplication.currentUser.getUserId(), 
				friend.getTopicId());
		localStore.deleteRelationRows("tbl_addfriend", "inviter", "owner_id", friend);
		localStore.deleteRelationRows("tbl_confirmedfriend", "invitee", "owner_id", friend);
		localStore.deleteRelationRows("tbl_deletedfriend", "friend", "owner_id", friend);
		localStore.deleteRows("tbl_friend", 
				"hx_username = ?", new String[] {friend.getSummary()});
		// The shared friend list is reloaded from the table after the delete, so
		// BaseApplication.friendList no longer holds this friend when the callback fires.
		BaseApplication.friendList = localStore.loadFriends("tbl_friend");
		CodeCallback callback = (CodeCallback) context;
		callback.onCode(ChatActivity.CODE_FINISH);
	}

	@Override
	protected Article doInBackground(Article ... friend) {
		return deleteFriend(friend);
	}

	@Override
	protected void onPostExecute(Article friend) {
		if (friend != null) {
			removeFriendLocally(friend);
		}
	}

}
