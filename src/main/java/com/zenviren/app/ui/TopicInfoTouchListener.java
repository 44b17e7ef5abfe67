/*
 * On any touch of the attached view, hides the keyboard and expression panel, resets the emoticon
 * buttons and hides the more panel.
 */
package com.zenviren.app.ui;

import android.view.MotionEvent;
import android.view.View;

class TopicInfoTouchListener implements View.OnTouchListener {
	final ActivityTopicInfo info;

	TopicInfoTouchListener(ActivityTopicInfo info) {
		this.info = info;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 隐藏输入法
		info.hideKeyboardIfShown();
		info.expressionContainer.setVisibility(View.GONE);
		info.emoticonNormalButton.setVisibility(View.VISIBLE);
		info.emoticonCheckedButton.setVisibility(View.INVISIBLE);
		info.moreView.setVisibility(View.GONE);
		// Returns false so the touch is not consumed and the view still handles it as usual.
		return false;
	}
}
