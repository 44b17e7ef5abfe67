// Stand-in for the Easemob IM SDK: the chat client, talking to the chat relay stand-in (stubs/server/backend/ChatRelay.java)
// through RelayLink. Keeps the logged-in user and one conversation per peer in memory; while logged in it polls the relay
// and turns what arrived into received messages, read and delivery receipts and their broadcasts.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final int ERROR_INVALID_LOGIN = 202;
	private static final int ERROR_NOT_LOGGED_IN = 201;
	private static final int ERROR_SERVER_UNREACHABLE = 300;
	private static final int CONNECTION_CONFLICT = -1014;
	/** The relay's answer to a session whose account logged in elsewhere. */
	private static final int RELAY_CONFLICT = 1014;
	private static final long POLL_INTERVAL = 300;

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private volatile String currentUser;
	/** The relay's session of the logged-in user; its poll runs while it stays this one. */
	private volatile String token;

	public static EMChatManager getInstance() {
		return instance;
	}

	String getCurrentUser() {
		return currentUser;
	}

	/** Checks the account at the relay on a background thread, then starts taking what arrives for it, and calls back there. */
	public void login(final String username, final String password, final EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(ERROR_INVALID_LOGIN, "user name or password is empty");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				JSONObject answer = RelayLink.post("login", "username", username, "password", password);
				if (RelayLink.code(answer) != 200) {
					callback.onError(answer == null ? ERROR_SERVER_UNREACHABLE : ERROR_INVALID_LOGIN, "login refused");
					return;
				}
				final String session = (String) answer.get("token");
				currentUser = username;
				token = session;
				new Thread(new Runnable() {
					public void run() {
						poll(session);
					}
				}).start();
				for (EMConnectionListener listener : listenersCopy()) {
					listener.onConnected();
				}
				callback.onSuccess();
			}
		}).start();
	}

	/** Forgets the user and the conversations held for it; the poll ends. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		token = null;
		synchronized (conversations) {
			conversations.clear();
		}
		callback.onSuccess();
	}

	/**
	 * Asks the relay every POLL_INTERVAL ms for what arrived, while this session is the logged-in
	 * one, and hands the events to the app one per interval. A login of the account elsewhere ends
	 * it with onDisconnected(-1014); a relay that can't be reached is asked again.
	 */
	private void poll(String session) {
		List<Object> arrived = new ArrayList<Object>();
		while (session.equals(token)) {
			if (arrived.isEmpty()) {
				JSONObject answer = RelayLink.post("poll", "token", session);
				int code = RelayLink.code(answer);
				if (code == 200) {
					arrived.addAll((JSONArray) answer.get("events"));
				} else if (answer != null) {
					if (code == RELAY_CONFLICT && session.equals(token)) {
						currentUser = null;
						token = null;
						for (EMConnectionListener listener : listenersCopy()) {
							listener.onDisconnected(CONNECTION_CONFLICT);
						}
					}
					return;
				}
			}
			if (!arrived.isEmpty()) {
				deliver((JSONObject) arrived.remove(0));
			}
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Hands one event to the app on the main thread and waits until it has, so that one ordered
	 * broadcast goes round at a time, as in Android's queue of them: a text becomes a received
	 * message in its sender's conversation, a receipt marks the sent message acked or delivered;
	 * each sends its ordered broadcast with "msgid" and "from".
	 */
	private void deliver(final JSONObject event) {
		final CountDownLatch handed = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					String type = (String) event.get("type");
					String msgId = (String) event.get("msgid");
					String from = (String) event.get("from");
					String action;
					if (type.equals("msg")) {
						EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
						message.setMsgId(msgId);
						message.setFrom(from);
						message.setMsgTime(((Number) event.get("time")).longValue());
						message.addBody(new TextMessageBody((String) event.get("body")));
						message.status = EMMessage.Status.SUCCESS;
						getConversation(from).addMessage(message);
						action = getNewMessageBroadcastAction();
					} else {
						EMMessage message = getConversation(from).getMessage(msgId);
						if (message != null && type.equals("ack")) {
							message.isAcked = true;
						} else if (message != null) {
							message.isDelivered = true;
						}
						action = type.equals("ack") ? getAckMessageBroadcastAction() : getDeliveryAckMessageBroadcastAction();
					}
					application().sendOrderedBroadcast(new Intent(action).putExtra("msgid", msgId).putExtra("from", from), null);
				} finally {
					handed.countDown();
				}
			}
		});
		try {
			handed.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The running application, which the SDK's broadcasts go through. */
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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
	 * Sets INPROGRESS; then, on a background thread as a network send would, posts it to the relay
	 * and sets SUCCESS when stored there, or FAIL (nobody logged in, or the relay can't be reached),
	 * and calls back there.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		final String session = token;
		new Thread(new Runnable() {
			public void run() {
				JSONObject answer = session == null ? null : RelayLink.post("send", "token", session, "to", message.getTo(),
						"msgid", message.getMsgId(), "time", message.getMsgTime(),
						"body", ((TextMessageBody) message.getBody()).getMessage());
				if (RelayLink.code(answer) != 200) {
					message.status = EMMessage.Status.FAIL;
					callback.onError(session == null ? ERROR_NOT_LOGGED_IN : ERROR_SERVER_UNREACHABLE, "not sent");
				} else {
					message.status = EMMessage.Status.SUCCESS;
					callback.onSuccess();
				}
			}
		}).start();
	}

	/** Marks a received message as read and sends the read receipt to its sender, on a background thread. */
	public void ackMessageRead(final String from, final String msgId) {
		EMMessage message = getConversation(from).getMessage(msgId);
		if (message != null) {
			message.isAcked = true;
		}
		final String session = token;
		if (session == null) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				RelayLink.post("ack", "token", session, "to", from, "msgid", msgId);
			}
		}).start();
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
