package com.zenviren.app.chat;

import com.easemob.chat.EMMessage;

/**
 * A message reached the peer of the open chat: it is marked delivered and redrawn.
 */
class DeliveryAckReceiver extends AckReceiver {

	DeliveryAckReceiver(ChatActivity activity) {
		super(activity);
	}

	@Override
	void mark(EMMessage message) {
		message.isDelivered = true;
	}
}
