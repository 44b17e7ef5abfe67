/*
 * Hands the adapter's friend back to whoever started ChatActivity: the friend goes into the result
 * intent as a Serializable extra named friend, the result code is 3002, and the activity finishes.
 */
package com.zenviren.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendResultListener implements View.OnClickListener {
    final MessageAdapter adapter;
	FriendResultListener(MessageAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("friend", adapter.friend);
		
		intent.putExtras(bundle);
		((ChatActivity)adapter.context).setResult(3002, intent);
		((ChatActivity)adapter.context).finish();
		
	}

}
