package com.zenviren.app.ui;

import android.view.View;

class TopicInfoReplyClickListener implements View.OnClickListener {
	final ActivityTopicInfo info;

	TopicInfoReplyClickListener(ActivityTopicInfo af) {
		this.info = af;
	}

	@Override
	public void onClick(View view) {
		info.replyInputLayout.setVisibility(View.VISIBLE);
		info.replyButtonLayout.setVisibility(View.INVISIBLE);
		info.expressionPanel.setVisibility(View.GONE);
		info.replyEditText.requestFocus();
	}
}
