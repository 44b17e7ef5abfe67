/*
 * Runs on the UI thread once a send ends, posted by onSendFinished; it reports failure and redraws
 * the list.
 */
package com.zenviren.app.chat;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.zenviren.app.R;

class SendStatusRunnable implements Runnable {
    final MessageAdapter adapter;
	private final EMMessage message;
	private final ViewHolder holder;

	SendStatusRunnable(MessageAdapter messageAdapter, EMMessage message,
			ViewHolder holder) {
		this.adapter = messageAdapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		// Video messages get their text view hidden.
		if (message.getType() == EMMessage.Type.VIDEO) {
			holder.contentText.setVisibility(View.GONE);
		}
		// Only failure gets a toast, made of two string resources joined together.
		if (message.status == EMMessage.Status.FAIL) {

			Toast.makeText(
					adapter.activity,
					adapter.activity.getString(R.string.send_fail)
							+ adapter.activity.getString(R.string.connect_failuer_toast),
					Toast.LENGTH_SHORT).show();
		}
		// Redraws the whole list, and bindTextMessage then picks the progress or status icon from
		// the message's new status.
		adapter.notifyDataSetChanged();

	}
}
