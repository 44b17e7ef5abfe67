// Stand-in for the Easemob IM SDK: in-process, no server. The messages exchanged with one peer, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation() {
	}

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized void clear() {
		messages.clear();
	}

	public synchronized EMMessage getMessage(int index) {
		return messages.get(index);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		if (message != null) {
			messages.remove(message);
		}
	}

	/** Marks every message as read. */
	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.setUnread(false);
		}
	}

	/** The live list, in the order the messages were added. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
