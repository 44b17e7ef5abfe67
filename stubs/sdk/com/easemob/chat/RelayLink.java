// Stand-in for the Easemob IM SDK: its link to the chat cloud, here JSON requests to the chat relay stand-in (stubs/server/backend/ChatRelay.java).
package com.easemob.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class RelayLink {
	private static final String RELAY = "http://im.easemob.example/relay/";

	/** Posts the key/value pairs as a JSON object; the answer, or null when the relay can't be reached. */
	@SuppressWarnings("unchecked")
	static JSONObject post(String path, Object... pairs) {
		JSONObject request = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			request.put(pairs[i], pairs[i + 1]);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(RELAY + path).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				Object answer = JSONValue.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				return answer instanceof JSONObject ? (JSONObject) answer : null;
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The answer's code; 0 when there is none. */
	static int code(JSONObject answer) {
		return answer == null ? 0 : ((Number) answer.get("code")).intValue();
	}
}
