package com.zenviren.app;

import static org.junit.Assert.assertEquals;

import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import backend.BackendServer;

/** Another user's phone: signs up and acts on the backend stand-in through HTTP, as the app's requests do. */
public final class Phone {
	public final String number, password;
	public int userid;
	public String session, hx, chatToken;

	private Phone(String number, String password) {
		this.number = number;
		this.password = password;
	}

	/** Signs the number up with password secret1. */
	public static Phone signUp(String number) {
		return signUp(number, "secret1");
	}

	/** Signs the number up with a profile, as the register and profile screens do. */
	public static Phone signUp(String number, String password) {
		String account = "{\"tel\":\"" + number + "\",\"password\":\"" + password + "\",\"accountType\":1,\"platform\":\"Android\"";
		HttpUtils.request(account + "}", "https://account.service.example/api/user/verifycode/signup", 10000);
		Phone phone = new Phone(number, password);
		phone.signedIn(HttpUtils.request(account + ",\"verifycode\":\"" + BackendServer.start().verifyCode(number) + "\"}",
				"https://account.service.example/api/user/signup", 10000));
		phone.call("user/update", "attrs", JSONValue.parse("[\"aspect\"]"), "aspect", "安静的普通男生");
		return phone;
	}

	/** Signs in again, as a login on another install does: a new session. */
	public Phone signIn() {
		signedIn(HttpUtils.request("{\"tel\":\"" + number + "\",\"password\":\"" + password + "\",\"accountType\":1}",
				"https://account.service.example/api/user/signin", 10000));
		return this;
	}

	private void signedIn(String response) {
		assertEquals(200, ApiJsonCodec.parseCode(response));
		userid = ApiJsonCodec.getDataInt(response, "userid");
		session = ApiJsonCodec.getDataString(response, "session_id");
		hx = ApiJsonCodec.getDataString(response, "hx_username");
	}

	/** A backend request with this user's session and the given pairs; the answer's body. */
	public String call(String path, Object... pairs) {
		JSONObject json = json(pairs);
		json.put("userid", userid);
		json.put("session_id", session);
		return HttpUtils.request(json.toJSONString(), "https://api.app.example/api/" + path, 10000);
	}

	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			json.put(pairs[i], pairs[i + 1]);
		}
		return json;
	}

	/** A request to the chat relay as the chat SDK makes it, with the given pairs; the answer. */
	public JSONObject relay(String path, Object... pairs) {
		return (JSONObject) JSONValue.parse(HttpUtils.request(json(pairs).toJSONString(), "http://im.easemob.example/relay/" + path, 10000));
	}

	/** Logs this user's chat account in, as the app does with the session id. */
	public Phone chatLogin() {
		chatToken = (String) relay("login", "username", hx, "password", session).get("token");
		return this;
	}

	/** Sends a text to the other user's chat account; the message id. */
	public String send(Phone to, String text) {
		String id = "m" + System.nanoTime();
		assertEquals(200L, relay("send", "token", chatToken, "to", to.hx, "msgid", id, "time", System.currentTimeMillis(),
				"body", text).get("code"));
		return id;
	}

	/** What arrived for this account since the last poll: events {type (msg, ack, delivered), msgid, from, time, body}. */
	public JSONArray poll() {
		return (JSONArray) relay("poll", "token", chatToken).get("events");
	}
}
