/*
 * On click, puts the dialog in waiting state 2 with canAlert off and shows the waiting hint. It
 * sends the topic, with sort order 3004, through a ConfirmTalkTask given the dialog, and hides the
 * actions.
 */
package com.zenviren.app.views;

import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.task.ConfirmTalkTask;

class StartClickListener implements View.OnClickListener {

	final FindDialog dialog;

	StartClickListener(final FindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.stateView.setText(Html
				.fromHtml("<font color=\"#ffffff\" size=\"18\">"
						+ ApiConfig.MOOD_HINT_WAITING + "</font>"));
		dialog.state = 2;
		dialog.stateView.setTextColor(Color.WHITE);
		dialog.stateIcon.setVisibility(View.GONE);
		dialog.canAlert = false;
		dialog.currentTopic.setSortOrder(3004);
		new ConfirmTalkTask(dialog).executeOnExecutor(dialog.executor,
				dialog.currentTopic);
		dialog.talkButton.setEnabled(false);
		// The animation is cleared first because a parent still draws an animating child even when
		// that child is invisible.
		dialog.actionsLayout.clearAnimation();
		dialog.actionsLayout.setVisibility(View.INVISIBLE);
	}
}
