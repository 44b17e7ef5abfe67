/*
 * Refreshes the two tab titles of FriendFragment whenever a newMessage broadcast arrives, summing
 * getReplyCount over the shared friend and session lists held in BaseApplication.
 */
package com.zenviren.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Article;

import java.util.ArrayList;

class FriendCountReceiver extends BroadcastReceiver
{
	final FriendFragment fragment;

	FriendCountReceiver(FriendFragment friendFragment)
	{
		this.fragment = friendFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int friendCount = 0;
		for (Article friend : (ArrayList<Article>) BaseApplication.friendList) {
			friendCount += friend.getReplyCount();
		}

		int sessionCount = 0;
		for (Article sess : (ArrayList<Article>) BaseApplication.sessionList) {
			sessionCount += sess.getReplyCount();
		}
		
		// A zero total shows the bare title; otherwise the sum is appended, so sessions with
		// counts 2 and 3 give the title followed by (5).
		if(sessionCount == 0){
			fragment.sessionTab.setText("今夜有缘人");
		}else{
			fragment.sessionTab.setText("今夜有缘人(" + sessionCount + ")");
		}

		if(friendCount == 0){
			fragment.friendsTab.setText("我的知己");
		}else{
			fragment.friendsTab.setText("我的知己(" + friendCount + ")");
		}
	}
}
