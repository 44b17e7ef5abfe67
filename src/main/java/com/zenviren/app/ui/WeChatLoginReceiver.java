/*
 * Receives the broadcast that carries a WeChat authorization code for ActivityLoginMain. It shows
 * the waiting layout, schedules handler message 0 after 2500 ms, and starts WeChatSignInTask with
 * the code and app id; if the code is empty it only logs a failure event.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WeChatLoginReceiver extends BroadcastReceiver {
	final ActivityLoginMain activity;

	WeChatLoginReceiver(ActivityLoginMain activityLoginMain) {
		this.activity = activityLoginMain;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Aborting keeps lower-priority receivers from also handling the same login code.
		abortBroadcast();
		activity.waitingLayout.setVisibility(View.VISIBLE);
		activity.handler.sendEmptyMessageDelayed(0, 2500);
		String code = intent.getExtras().getString("code");
		// Only the empty string counts as failure; any other code value starts sign-in.
		if (!"".equals(code)) {
			new WeChatSignInTask(this).execute(
					code, "YOUR_WECHAT_APP_ID");
		} else {
			MobclickAgent.onEvent(activity, "wx_login_failed");
		}
	}
}
