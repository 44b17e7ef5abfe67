/*
 * Turns sound off for today from the main config screen. It swaps the button icon, zeroes the
 * sound and vibrate entries of the shared message config, stores the flag in preferences, closes
 * the dialog and pushes the new settings to the chat SDK options.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;

class SoundOffClickListener implements View.OnClickListener {

	final ActivityConfigMain activity;
	final private Dialog dialog;

	SoundOffClickListener(ActivityConfigMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.soundButton.setImageResource(R.drawable.button_sound_close);

		BaseApplication.noSoundToday = true;
		BaseApplication.messageConfig[0] = 0;
		BaseApplication.messageConfig[3] = 0;

		SharedPreferences settings = activity
				.getSharedPreferences("zenviren", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("nosoundtoday", true);
		editor.commit();

		dialog.dismiss();

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// Both entries were just set to 0, so sound and vibration notices are both switched off
		// here.
		options.setNoticeBySound(BaseApplication.messageConfig[0] == 1);
		options.setNoticedByVibrate(BaseApplication.messageConfig[3] == 1);
	}
}
