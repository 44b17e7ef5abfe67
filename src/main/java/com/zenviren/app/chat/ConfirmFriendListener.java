/*
 * Handles a tap on the accept prompt of a received addfriend row. When friendList is within the
 * limit, it starts FriendConfirmTask for the adapter's friend, hides the prompt, records the
 * confirmation locally and sets result 10000 on ChatActivity without finishing it; otherwise it
 * only shows a toast.
 */
package com.zenviren.app.chat;

import android.view.View;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.FriendConfirmTask;

class ConfirmFriendListener implements View.OnClickListener {
    final MessageAdapter adapter;
	private final ViewHolder holder;

	ConfirmFriendListener(MessageAdapter adapter,ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onClick(View view) {
		// The limit is 30 entries in friendList. At 31 or more, the request is refused with a toast
		// and nothing is stored.
		if(BaseApplication.friendList.size()<=30){
			new FriendConfirmTask(adapter.context).execute(adapter.friend);
			holder.confirmFriendText.setVisibility(View.GONE);
			//本地操作
			LocalStore localStore = new LocalStore(adapter.context);
			// insertRow receives alert set to confirmedfriend, with owner_id as the current user
			// id and invitee as the friend's topic id.
			String[] columnNames = new String[]{"alert"};
			String[] values = new String[]{"confirmedfriend"};
			String[] conditions = new String[]{"owner_id","invitee"};
			int[] conditionValues = new int[]{BaseApplication.currentUser.getUserId(),
					adapter.friend.getTopicId()};
			localStore
					.insertRow("tbl_confirmedfriend", columnNames,values, conditions,conditionValues);
			((ChatActivity)adapter.context).setResult(10000);
		}else{
			Toast.makeText(adapter.context, "你的知己已满", Toast.LENGTH_SHORT).show();
		}
		
		
		
	}

}
