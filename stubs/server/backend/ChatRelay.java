// Stand-in for the chat service's cloud (what the Easemob IM SDK talks to): an in-memory relay, served by the backend stand-in on the same port.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Carries text messages, read receipts and delivery receipts between the chat accounts the backend
 * hands out (hx_username), whose password is the user's current session id. Requests are JSON, on
 * the paths relay/login, relay/send, relay/ack and relay/poll; answers are {"code": int, ...}.
 * Each account has one live login: a new one makes the older session's next poll answer 1014.
 * What arrives for an account waits until one of its sessions polls; a message taken by a poll
 * sends a delivery receipt back to its sender.
 */
@SuppressWarnings("unchecked")
class ChatRelay {
	static final int CONFLICT = 1014;

	private final BackendServer backend;
	private final Map<String, String> accountOf = new HashMap<>(), liveToken = new HashMap<>();
	private final Map<String, List<JSONObject>> inbox = new HashMap<>();

	ChatRelay(BackendServer backend) {
		this.backend = backend;
	}

	/** q's fields by path: login {username, password}; send {token, to, msgid, time, body}; ack {token, to, msgid}; poll {token}. */
	JSONObject dispatch(String path, JSONObject q) {
		if (path.equals("login")) {
			BackendServer.User user = backend.chatAccount(q.get("username"));
			if (user == null || user.session == null || !user.session.equals(q.get("password"))) {
				return answer(401);
			}
			String token = UUID.randomUUID().toString();
			accountOf.put(token, user.hx);
			liveToken.put(user.hx, token);
			JSONObject a = answer(200);
			a.put("token", token);
			return a;
		}
		String me = accountOf.get(q.get("token"));
		if (me == null) {
			return answer(401);
		}
		if (!q.get("token").equals(liveToken.get(me))) {
			return answer(CONFLICT);
		}
		switch (path) {
		case "send":
			if (backend.chatAccount(q.get("to")) == null) {
				return answer(404);
			}
			queue((String) q.get("to"), event("msg", q, me));
			return answer(200);
		case "ack":
			queue((String) q.get("to"), event("ack", q, me));
			return answer(200);
		case "poll": {
			JSONArray events = new JSONArray();
			List<JSONObject> waiting = inbox.remove(me);
			if (waiting != null) {
				for (JSONObject e : waiting) {
					events.add(e);
					if (e.get("type").equals("msg")) {
						queue((String) e.get("from"), event("delivered", e, me));
					}
				}
			}
			JSONObject a = answer(200);
			a.put("events", events);
			return a;
		}
		default:
			return null;
		}
	}

	boolean loggedIn(String account) {
		return liveToken.containsKey(account);
	}

	private void queue(String account, JSONObject event) {
		inbox.computeIfAbsent(account, k -> new ArrayList<>()).add(event);
	}

	/** The event as its receiver sees it: the type, the message's id, time and body, and who it is from. */
	private static JSONObject event(String type, JSONObject q, String from) {
		JSONObject e = new JSONObject();
		e.put("type", type);
		e.put("msgid", q.get("msgid"));
		e.put("from", from);
		if (type.equals("msg")) {
			e.put("time", q.get("time"));
			e.put("body", q.get("body"));
		}
		return e;
	}

	private static JSONObject answer(int code) {
		JSONObject a = new JSONObject();
		a.put("code", code);
		return a;
	}
}
