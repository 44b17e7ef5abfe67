/*
 * Runs the dialog's countdown through messages. Message 1 is one tick: it decrements countdown,
 * then either notifies the callback and fades the dialog out, or posts the next tick a second
 * later. Messages 2 and 3 reset countdown to 4, switch to state 3 with the search-again hint, set
 * canAlert and post an immediate tick.
 */
package com.zenviren.app.views;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.zenviren.app.ApiConfig;

class CountdownHandler extends Handler {
	final FindDialog dialog;

	CountdownHandler(final FindDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			if (dialog.state != 0) {
				dialog.startBlink();
			}

			// In state 3 only ticks with arg1 set to 1 count, so untagged ticks are ignored there.
			if (dialog.state == 3 && msg.arg1 == 1
					|| dialog.state != 3) {
				dialog.changeButton.setText(dialog.countdown + "");
				// Starting from 4, the fourth tick takes countdown to 0 and ends the countdown;
				// the earlier ticks leave 3, 2 and 1.
				dialog.countdown--;
				// Without a callback the tick stops here and nothing is rescheduled.
				if (dialog.callback != null) {
					if (dialog.countdown <= 0) {
						dialog.talkButton.setEnabled(false);
						if (dialog.countdown <= 0) {

							dialog.callback
									.onItemUpdated(2,
											null);
							dialog.fadeHandler.sendEmptyMessageDelayed(
									FindDialog.MSG_FADE_OUT, 500L);
						}
					} else {

						if (dialog.canAlert) {
							dialog.changeButton.setText(dialog.countdown + "");
							if (dialog.state == 3) {
								dialog.stateView
										.setText(Html
												.fromHtml("<font color=\"#ffffff\" size=\"18\">"
														+ ApiConfig.MOOD_HINT_LEFT
														+ dialog.countdown
														+ ApiConfig.MOOD_HINT_SEARCH_AGAIN
														+ "</font>"));
								final Message m = new Message();
								m.what = 1;
								m.arg1 = 1;
								dialog.countdownHandler.sendMessageDelayed(m,
										1000L);
							} else {
								dialog.countdownHandler
										.sendEmptyMessageDelayed(
												1,
												1000L);
							}
						} else {
							// With canAlert off the countdown is not continued; the button text is
							// cleared and timeoutHandler gets message 1 instead.
							dialog.changeButton.setText("");
							dialog.timeoutHandler.sendEmptyMessageDelayed(
									1,
									1000L);
						}
					}
				}
			}
			break;
		case 2:
			// Case 2 is ignored once canAlert is set, while case 3 restarts the countdown every
			// time.
			if (!dialog.canAlert) {
				dialog.countdown = 4;
				final Message m = new Message();
				m.what = 1;
				m.arg1 = 1;
				dialog.countdownHandler.sendMessage(m);
				dialog.stateView
						.setText(Html
								.fromHtml("<font color=\"#ffffff\" size=\"18\">"
										+ ApiConfig.MOOD_HINT_LEFT
										+ "3"
										+ ApiConfig.MOOD_HINT_SEARCH_AGAIN
										+ "</font>"));
				dialog.state = 3;
				dialog.stateView.setTextColor(Color.WHITE);
				dialog.stateIcon.setVisibility(View.GONE);
				dialog.canAlert = true;
			}
			break;
		case 3:
			dialog.countdown = 4;
			final Message m = new Message();
			m.what = 1;
			m.arg1 = 1;
			dialog.countdownHandler.sendMessage(m);
			dialog.stateView
					.setText(Html
							.fromHtml("<font color=\"#ffffff\" size=\"18\">"
									+ ApiConfig.MOOD_HINT_LEFT
									+ "3"
									+ ApiConfig.MOOD_HINT_SEARCH_AGAIN
									+ "</font>"));
			dialog.state = 3;
			dialog.stateView.setTextColor(Color.WHITE);
			dialog.stateIcon.setVisibility(View.GONE);
			dialog.canAlert = true;
			break;
		default:
			break;
		}
	}
}
