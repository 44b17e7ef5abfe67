// Stand-in for the Weibo SDK (sign-in only): the access token read from a sign-in result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private final String uid;
	private final String token;
	private final long expiresTime;

	private Oauth2AccessToken(String uid, String token, long expiresTime) {
		this.uid = uid;
		this.token = token;
		this.expiresTime = expiresTime;
	}

	/** Reads "uid", "access_token" and "expires_in" (seconds from now, as a string); null without a bundle. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		long expiresTime = 0;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000;
		} catch (NumberFormatException e) {
		}
		return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"), expiresTime);
	}

	/** A token is there and has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
