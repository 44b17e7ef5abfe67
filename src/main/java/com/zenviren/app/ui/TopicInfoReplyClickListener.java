/*
 * Reply click handler. It resets the emoticon buttons to their normal state, hides the more panel
 * and moves focus to the message input.
 */
package com.zenviren.app.ui;

import android.view.View;

class TopicInfoReplyClickListener implements View.OnClickListener {
	final ActivityTopicInfo info;

	TopicInfoReplyClickListener(ActivityTopicInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		info.emoticonNormalButton.setVisibility(View.VISIBLE);
		info.emoticonCheckedButton.setVisibility(View.INVISIBLE);
		info.moreView.setVisibility(View.GONE);
		info.messageInput.requestFocus();
	}
}
