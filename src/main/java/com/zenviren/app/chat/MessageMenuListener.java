/*
 * Acts on the long-press menu choice for one message position: item 0 copies the message text to
 * the adapter's clipboard, item 1 deletes the message.
 */
package com.zenviren.app.chat;

import android.content.DialogInterface;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenviren.app.database.LocalStore;

class MessageMenuListener implements DialogInterface.OnClickListener {
    final MessageLongClickListener owner;
	private final int position;
	
	MessageMenuListener(MessageLongClickListener messageLongClickListener,int position){
		this.owner = messageLongClickListener;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		//复制消息
		if (which == 0) {
			// The position is resolved only when the item is chosen, so it has to still point at
			// the same message.
			EMMessage message = owner.adapter.getMessage(position);
			owner.adapter.clipboard.setText(((TextMessageBody) message.getBody()).getMessage());
		}else if (which == 1) { //删除消息
			EMMessage message = owner.adapter.getMessage(position);
			// The message leaves the SDK conversation first, then its stored row, and refresh then
			// redraws the list so later positions move up by one.
			owner.adapter.conversation.removeMessage(message.getMsgId());
			//对数据库进行操作
			LocalStore localStore = new LocalStore(owner.adapter.context);
			// The stored row keeps the message id (its time may have changed since it was stored).
			localStore.deleteRows("tbl_message", "msgid = ?", new String[] { message.getMsgId() });
			owner.adapter.refresh();
			
		}
		
	}

}
