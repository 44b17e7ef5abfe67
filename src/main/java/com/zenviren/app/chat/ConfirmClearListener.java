/*
 * Confirm button that empties the open conversation and deletes its stored copy, then redraws and
 * closes the dialog.
 */
package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;

/**
 * Clears the history with this friend, on screen and in the local store.
 */
class ConfirmClearListener implements View.OnClickListener {
	final ChatActivity activity;
	private final Dialog dialog;

	ConfirmClearListener(ChatActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.conversation.clear();
		// The stored conversation is keyed by the signed-in user's id and the friend's topic id.
		new LocalStore(activity).deleteConversation(BaseApplication.currentUser.getUserId(),
				activity.friend.getTopicId());
		// Refresh only after clearing, so the list redraws empty.
		activity.chatAdapter.refresh();
		dialog.dismiss();
	}
}
