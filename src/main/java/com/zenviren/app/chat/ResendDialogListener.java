/*
 * Opens a confirmation dialog when the status icon of a sent message is tapped. It reuses the
 * zenviren_alertdialog layout showing only the title and buttons; the positive button closes it
 * through DismissDialogListener, and the negative button resends the stored position through
 * ResendConfirmListener.
 */
package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenviren.app.R;

class ResendDialogListener implements View.OnClickListener {
    final MessageAdapter adapter;
	private final int position;

	ResendDialogListener(MessageAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// show the retry dialog
		final Dialog dialog = new Dialog(adapter.context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(adapter.context);
		View dialogMain = inflater.inflate(R.layout.zenviren_alertdialog, null);
		TextView title = (TextView) dialogMain.findViewById(R.id.title);
		TextView line = (TextView) dialogMain.findViewById(R.id.line);
		TextView content = (TextView) dialogMain.findViewById(R.id.content);
		TextView line1 = (TextView) dialogMain.findViewById(R.id.line1);
		Button positiveButton = (Button) dialogMain
				.findViewById(R.id.positive_button);
		Button negativeButton = (Button) dialogMain
				.findViewById(R.id.negative_button);
		dialog.setContentView(dialogMain);
		// The separator line and the content text are hidden, so only the title and buttons
		// remain.
		line.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		title.setText(adapter.activity.getString(R.string.confirm_resend));

		// The roles come from the listeners set below, not from the view ids: positive closes,
		// negative resends.
		positiveButton.setText("取消");
		negativeButton.setText("确定");
		positiveButton
				.setOnClickListener(new DismissDialogListener(this, dialog));
		negativeButton.setOnClickListener(new ResendConfirmListener(this,position));
		dialog.show();
	}
}
