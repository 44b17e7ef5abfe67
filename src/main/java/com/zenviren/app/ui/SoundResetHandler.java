/*
 * On any message, stops and drops the main activity's polling thread. It then turns off sound and
 * vibration notices, both in the chat manager's options and in entries 0 and 3 of
 * BaseApplication.messageConfig.
 */
package com.zenviren.app.ui;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zenviren.app.BaseApplication;

class SoundResetHandler extends Handler {
	final ActivityZenviRenMain activity;

	SoundResetHandler(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.pollingThread.stop();
		// The reference is cleared right after stopping, so the activity no longer holds the
		// stopped thread.
		activity.pollingThread = null;
		EMChatOptions o = EMChatManager.getInstance().getChatOptions();
		BaseApplication.messageConfig[0] = 0;
		BaseApplication.messageConfig[3] = 0;
		o.setNoticeBySound(false);
		o.setNoticedByVibrate(false);
	}
}
