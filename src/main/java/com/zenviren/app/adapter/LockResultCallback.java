/*
 * Handles the code from the lock request. On 200 it shows the topic as private in the row, the
 * list and the local store; any other code shows a network-failure toast.
 */
package com.zenviren.app.adapter;

import android.widget.Toast;

import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.layout.HistoryViewHolder;

class LockResultCallback implements CodeCallback {

	final LockConfirmListener confirmListener;
	private final HistoryViewHolder holder;
	private final Topic item;

	LockResultCallback(LockConfirmListener confirmListener, HistoryViewHolder holder, Topic item) {
		this.confirmListener = confirmListener;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onCode(int code) {
		switch(code) {
		case 200:
			holder.lockButton.setImageResource(R.drawable.lock_on);
			Toast.makeText(confirmListener.toggleListener.adapter.context, "已设为私密", Toast.LENGTH_SHORT).show();
			// pageCount 1 marks the topic private, so the next bind draws lock_on and the toggle
			// no longer opens the dialog.
			item.setPageCount(1);
			// The row may show another topic by now: the list binds each row's icon again.
			confirmListener.toggleListener.adapter.notifyDataSetChanged();
			new LocalStore(confirmListener.toggleListener.adapter.context).updateHistoryPrivate(item);
			break;
			
		default:
			Toast.makeText(confirmListener.toggleListener.adapter.context, "设置失败，请检查网络", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
