/*
 * Receives the Weibo OAuth result for ActivityLoginMain. Completion shows the waiting layout,
 * schedules handler message 0 after 2500 ms and, when the parsed access token is valid, starts
 * WeiboSignInTask. Cancel and exceptions hide the waiting layout, log a failure event and toast a
 * failure.
 */
package com.zenviren.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenviren.app.beans.Region;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;

class WeiboLoginListener implements WeiboAuthListener {
	final ActivityLoginMain activity;

	WeiboLoginListener(ActivityLoginMain activityLoginMain) {
		this.activity = activityLoginMain;
	}

	@Override
	public void onCancel() {
		activity.waitingLayout.setVisibility(View.GONE);
		MobclickAgent.onEvent(activity, "weibo_login_failed");
		Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle values) {
		// The waiting layout and timer start before the token is checked, so an invalid token
		// leaves them running with no sign-in in progress.
		activity.waitingLayout.setVisibility(View.VISIBLE);
		activity.handler.sendEmptyMessageDelayed(0, 2500);
		// 从 Bundle 中解析 Token
		Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		if (mAccessToken != null && mAccessToken.isSessionValid()) {
			mAccessToken.getUid();
			// The Region bean carries the user id in name and the token in parentName, which is
			// what WeiboSignInTask reads back.
			Region region = new Region();
			region.setName(mAccessToken.getUid());
			region.setParentName(mAccessToken.getToken());
			new WeiboSignInTask(this).execute(region);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		activity.waitingLayout.setVisibility(View.GONE);
		MobclickAgent.onEvent(activity, "weibo_login_failed");
		Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
	}
}
