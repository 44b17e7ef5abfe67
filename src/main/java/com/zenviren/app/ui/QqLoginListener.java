/*
 * Receives the QQ authorization result for ActivityLoginMain. On completion it pulls out the open
 * id and access token and starts QqSignInTask, then shows the waiting layout and schedules handler
 * message 0 after 2500 ms. Cancel and error hide the waiting layout, log a failure event and toast
 * a login failure.
 */
package com.zenviren.app.ui;

import android.view.View;
import android.widget.Toast;

import com.zenviren.app.beans.Region;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final ActivityLoginMain activity;

	QqLoginListener(ActivityLoginMain activityLoginMain) {
		this.activity = activityLoginMain;
	}

	/**
	 * Only a response whose ret is 0 starts sign-in. The Region bean carries the open id in name
	 * and the access token in parentName, which QqSignInTask reads back.
	 */
	protected void handleLoginResponse(JSONObject loginResponse) {
		try {
			if (0 == loginResponse.getInt("ret")) {
				Region region = new Region();
				region.setName(loginResponse.getString("openid"));
				region.setParentName(loginResponse.getString("access_token"));
				new QqSignInTask(this).execute(region);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		activity.waitingLayout.setVisibility(View.GONE);
		MobclickAgent.onEvent(activity, "qq_login_failed");
		Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object loginResponse) {
		try {
			// The response is cast to JSONObject. Any exception here, a failed cast included, also
			// skips showing the waiting layout and starting the timer.
			handleLoginResponse((JSONObject) loginResponse);
			activity.waitingLayout.setVisibility(View.VISIBLE);
			activity.handler.sendEmptyMessageDelayed(0, 2500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError error) {
		activity.waitingLayout.setVisibility(View.GONE);
		MobclickAgent.onEvent(activity, "qq_login_failed");
		Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
	}
}
