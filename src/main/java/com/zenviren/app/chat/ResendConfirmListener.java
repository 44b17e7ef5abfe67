package com.zenviren.app.chat;

import android.view.View;

class ResendConfirmListener implements View.OnClickListener {
    final ResendDialogListener owner;
	private final int position;

	ResendConfirmListener(ResendDialogListener resendDialogListener,int position) {
		this.owner = resendDialogListener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The position goes through the static field before resendMessage runs. The activity must
		// be a ChatActivity.
		ChatActivity.messageIndex = position;
		((ChatActivity) owner.adapter.activity).resendMessage();
	}
}
