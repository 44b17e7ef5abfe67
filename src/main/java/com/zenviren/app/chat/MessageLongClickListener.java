/*
 * Long-press handler for a message bubble: it opens a two-item list whose choice goes to
 * MessageMenuListener with the same position, and returns true so the press is consumed.
 */
package com.zenviren.app.chat;

import android.app.AlertDialog;
import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
	private final int position;
	
	MessageLongClickListener(MessageAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View view) {
		
		String[] items = new String[] { "复制", "删除" };
		new AlertDialog.Builder(adapter.activity).setItems(items,new MessageMenuListener(this,position)).create().show();
		return true;
	}


	
}
