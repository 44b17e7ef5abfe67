// Stand-in for the Weibo SDK (sign-in only): no Weibo app or server; authorize completes at once with
// a generated uid and access token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
	/** One Weibo account per process, so signing in again gives the same uid. */
	private static final String UID = String.valueOf(1000000000L + new Random().nextInt(1000000000));
	private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

	private final Activity activity;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/** The stand-in itself plays the Weibo app, so it is always there. */
	public boolean isWeiboAppInstalled() {
		return true;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		listener.onComplete(values);
	}

	/** authorize answers at once, so no activity result is awaited. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
