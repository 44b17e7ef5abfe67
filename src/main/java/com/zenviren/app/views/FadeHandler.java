package com.zenviren.app.views;

import android.os.Handler;
import android.os.Message;

import com.nineoldandroids.view.ViewHelper;

class FadeHandler extends Handler{
	final FindDialog dialog;
	FadeHandler(FindDialog findDialog) {
		super();
		dialog = findDialog;
	}
	@Override
	public void handleMessage(Message msg) {
		// 0 淡入, 其他淡出
		if (msg.what == FindDialog.MSG_FADE_IN) {
			// Five 0.2 steps take alpha from 0 to 1. A float sum may land just past 1.0, and the
			// clamp below handles that.
			dialog.alpha += FindDialog.ALPHA_STEP;
			if (dialog.alpha <= 1.0f) {
				ViewHelper.setAlpha(dialog.contentView, dialog.alpha);
				dialog.fadeHandler.sendEmptyMessageDelayed(FindDialog.MSG_FADE_IN, 10);
			} else {
				dialog.alpha = 1.0f;
				ViewHelper.setAlpha(dialog.contentView, dialog.alpha);
			}
		} else {
			dialog.alpha -= FindDialog.ALPHA_STEP;
			if (dialog.alpha > 0.0f) {
				ViewHelper.setAlpha(dialog.contentView, dialog.alpha);
				dialog.fadeHandler.sendEmptyMessageDelayed(FindDialog.MSG_FADE_OUT, 10);
			} else {
				dialog.alpha = 0.0f;
				// Fade-out is the dialog's end: callback is cleared, the status polling stopped
				// (the next search reuses its words), the executor shut down and the dialog dismissed.
				dialog.callback = null;
				dialog.matchingTask.setPolling(false);
				dialog.matchingTask.cancel(false);
				ViewHelper.setAlpha(dialog.contentView, dialog.alpha);
				
				dialog.executor.shutdown();
				dialog.dismiss();
			}
		}
	}
	
}
