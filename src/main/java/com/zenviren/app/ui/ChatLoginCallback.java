/*
 * Receives the result of the chat server login. A failure clears BaseApplication.chatLoggedIn and
 * logs the code and message under tag "hx"; a success is passed to ChatLoginSuccessRunnable on the
 * UI thread.
 */
package com.zenviren.app.ui;

import android.util.Log;

import com.easemob.EMCallBack;
import com.zenviren.app.BaseApplication;

class ChatLoginCallback implements EMCallBack {
	final ActivityZenviRenMain activity;

	ChatLoginCallback(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onError(int code, final String error) {
		BaseApplication.chatLoggedIn = false;
		Log.d("hx", code+"");
		Log.d("hx", error);
		Log.d("hx", "登陆聊天服务器失败！");
	}

	@Override
	public void onProgress(int progress, String msg) {
		
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new ChatLoginSuccessRunnable(this));
	}
}
