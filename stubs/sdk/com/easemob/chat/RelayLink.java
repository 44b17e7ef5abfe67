// Stand-in for the Easemob IM SDK: its link to the chat cloud, here JSON requests to the chat relay stand-in (stubs/server/backend/ChatRelay.java).
package com.easemob.chat;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import standin.CloudPost;

class RelayLink {
	private static final String RELAY = "http://im.easemob.example/relay/";

	/** Posts the key/value pairs as a JSON object; the answer, or null when the relay can't be reached. */
	@SuppressWarnings("unchecked")
	static JSONObject post(String path, Object... pairs) {
		JSONObject request = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			request.put(pairs[i], pairs[i + 1]);
		}
		String body = CloudPost.post(RELAY + path, request.toJSONString());
		Object answer = body == null ? null : JSONValue.parse(body);
		return answer instanceof JSONObject ? (JSONObject) answer : null;
	}

	/** The answer's code; 0 when there is none. */
	static int code(JSONObject answer) {
		return answer == null ? 0 : ((Number) answer.get("code")).intValue();
	}
}
