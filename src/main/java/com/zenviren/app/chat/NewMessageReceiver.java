package com.zenviren.app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.database.LocalStore;

/**
 * A message from the peer of the open chat (the SDK has already added it to the conversation):
 * stored (a text only), shown, and the broadcast ends here. Messages from anyone else pass on to
 * the main screen.
 */
class NewMessageReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	NewMessageReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		String msgId = intent.getStringExtra("msgid");
		if (!activity.friend.getSummary().equals(from)) {
			return;
		}
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		if (message != null && message.getType() == EMMessage.Type.TXT) {
			Message2 msg = new Message2();
			msg.setUrl(message.getMsgId());
			msg.setType(activity.friend.getTopicId());
			msg.setCount(BaseApplication.currentUser.getUserId());
			msg.setTitle(((TextMessageBody) message.getBody()).getMessage());
			msg.setContent("txt");
			msg.setTimestamp(message.getMsgTime());
			new LocalStore(activity).insertMessage(msg);
		}
		activity.chatAdapter.refresh();
		activity.messageList.setSelection(activity.messageList.getCount() - 1);
		abortBroadcast();
	}
}
