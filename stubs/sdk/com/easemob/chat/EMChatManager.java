// Stand-in for the Easemob IM SDK: in-process, no server. Keeps the logged-in user and one conversation
// per peer in memory; sending succeeds locally while someone is logged in. Nothing arrives from other users.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final int ERROR_INVALID_LOGIN = 202;
	private static final int ERROR_NOT_LOGGED_IN = 201;

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	String getCurrentUser() {
		return currentUser;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(ERROR_INVALID_LOGIN, "user name or password is empty");
			return;
		}
		currentUser = username;
		for (EMConnectionListener listener : listenersCopy()) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	/** Forgets the user and the conversations held for it. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		synchronized (conversations) {
			conversations.clear();
		}
		callback.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.add(listener);
		}
	}

	private List<EMConnectionListener> listenersCopy() {
		synchronized (connectionListeners) {
			return new ArrayList<EMConnectionListener>(connectionListeners);
		}
	}

	/** The same instance for a peer each time; created when absent. */
	public EMConversation getConversation(String username) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation();
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	/** Looks the id up in every conversation; null when unknown. */
	public EMMessage getMessage(String msgId) {
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				EMMessage message = conversation.getMessage(msgId);
				if (message != null) {
					return message;
				}
			}
		}
		return null;
	}

	/**
	 * Sets INPROGRESS; then, on a background thread as a network send would, SUCCESS or FAIL (nobody
	 * logged in), and calls back there.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		final boolean loggedIn = currentUser != null;
		new Thread(new Runnable() {
			public void run() {
				if (!loggedIn) {
					message.status = EMMessage.Status.FAIL;
					callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
				} else {
					message.status = EMMessage.Status.SUCCESS;
					callback.onSuccess();
				}
			}
		}).start();
	}

	/** Marks a received message as read; the receipt has no one to go to here. */
	public void ackMessageRead(String from, String msgId) {
		EMMessage message = getConversation(from).getMessage(msgId);
		if (message != null) {
			message.isAcked = true;
		}
	}

	/** No notifications are shown here, so there are none to clear. */
	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction() {
		return "com.easemob.chat.ACK_MESSAGE";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "com.easemob.chat.DELIVERY_ACK_MESSAGE";
	}
}
