// Stand-in for the Easemob IM SDK: in-process, no server. A chat message held in memory.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, LOCATION, VIDEO
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;
	public boolean isDelivered;

	private final Type type;
	private final ChatType chatType = ChatType.Chat;
	private String msgId = UUID.randomUUID().toString();
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;
	private String from;
	private String to;
	private boolean unread;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/** From the logged-in user; the caller sets the receiver with setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** To the logged-in user; the caller sets the sender with setFrom. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.unread = true;
		return message;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/** Sets the receiver. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	/** No attribute is ever set on a message here, so every lookup gives the default. */
	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		return defaultValue;
	}
}
