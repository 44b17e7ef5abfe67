/*
 * Handles ordered friend-request broadcasts for an open ChatActivity. Each of the three actions
 * carries an Article extra, and the receiver acts only when that extra's topic id equals the open
 * chat friend's. In that case it adds a system line to the chat. A confirmation also saves the
 * friend and deletes its session row, and a deletion removes the friend row. Both of these set
 * BaseApplication.friendTab to 1 and close the popup menu if it is showing.
 */
package com.zenviren.app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Article;
import com.zenviren.app.database.LocalStore;

/**
 * 好友请求广播处理
 */
class FriendRequestReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	FriendRequestReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A request about the open chat's friend ends here (the broadcast is aborted); any other
		// passes on to lower-priority receivers of this ordered broadcast.
		if ("friendrequest.addfriend".equals(intent.getAction())) {
			Article inviter = (Article)intent.getExtras().getSerializable("inviter");
			// Only events for the friend of the open chat are handled here.
			if (inviter.getTopicId() == activity.friend.getTopicId()) {
				abortBroadcast();
				// 更新聊天界面
				activity.addIncomingMessage("addfriend");
				
				LocalStore localStore = new LocalStore(activity);
			}
		} else if ("friendrequest.confirmedfriend".equals(intent.getAction())) {
			// Each action reads its own extra key: inviter, invitee or delete.
			Article invitee = (Article)intent.getExtras().getSerializable("invitee");
			if (invitee.getTopicId() == activity.friend.getTopicId()) {
				abortBroadcast();
				// 更新聊天界面
				activity.addIncomingMessage("confirmedfriend");
				
				// 更新数据库
				LocalStore localStore = new LocalStore(activity);
				// Rows are matched on hx_username using the friend's summary value.
				localStore.insertFriend("tbl_friend", activity.friend);
				localStore.deleteRows("tbl_session", "hx_username = ?", new String[]{activity.friend.getSummary()});
				
				BaseApplication.friendTab = 1;
				
				if (activity.popupMenu != null) activity.popupMenu.dismiss();
			}
		} else if ("friendrequest.deletefriend".equals(intent.getAction())) {
			Article delete = (Article)intent.getExtras().getSerializable("delete");
			
			if (delete.getTopicId() == activity.friend.getTopicId()) {
				abortBroadcast();
				// 更新聊天界面
				activity.addIncomingMessage("deletefriend");
				
				// 更新数据库
				LocalStore localStore = new LocalStore(activity);
				localStore.deleteRows("tbl_friend",  "hx_username = ?", new String[]{activity.friend.getSummary()});
				
				BaseApplication.friendTab = 1;
				
				if (activity.popupMenu != null) activity.popupMenu.dismiss();
			}
		}
	}
}
