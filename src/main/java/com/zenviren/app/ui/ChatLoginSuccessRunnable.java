/*
 * Runs on the UI thread after a successful chat login: it sets BaseApplication.chatLoggedIn, then
 * calls registerChatReceivers on the main activity.
 */
package com.zenviren.app.ui;

import android.util.Log;

import com.zenviren.app.BaseApplication;

import java.util.Date;

class ChatLoginSuccessRunnable implements Runnable {
	final ChatLoginCallback callback;

	ChatLoginSuccessRunnable(ChatLoginCallback chatLoginCallback) {
		this.callback = chatLoginCallback;
	}

	@Override
	public void run() {
		BaseApplication.chatLoggedIn = true;
		Log.d("main", "登陆聊天服务器成功！");
		callback.activity.registerChatReceivers();
		System.out.println(new Date().getTime());
	}
}
