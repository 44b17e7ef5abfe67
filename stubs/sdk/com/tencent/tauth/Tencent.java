// Stand-in for the QQ connect SDK (sign-in only): no QQ app or server; login completes at once with a
// generated openid and access token, and logout forgets them.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	/** One QQ account per process, so signing in again gives the same openid. */
	private static final String OPENID = UUID.randomUUID().toString().replace("-", "").toUpperCase();
	private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

	private final String appId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", OPENID);
			response.put("access_token", accessToken);
			response.put("expires_in", EXPIRES_IN_SECONDS);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return -1;
		}
		listener.onComplete(response);
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
	}
}
