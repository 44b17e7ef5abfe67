/*
 * Logs an analytics event, then opens ActivityMyHistory with REQUEST_HISTORY.
 */
package com.zenviren.app.home;

import android.content.Intent;
import android.view.View;

import com.zenviren.app.R;
import com.zenviren.app.ui.ActivityMyHistory;
import com.umeng.analytics.MobclickAgent;

class HistoryClickListener implements View.OnClickListener {
	final MyWordsFragment fragment;

	HistoryClickListener(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "topic_history_clicked");

		Intent intent = new Intent(fragment.getActivity(),
				ActivityMyHistory.class);
		// Started through the activity, not the fragment, so the result goes to the activity's
		// onActivityResult.
		fragment.getActivity().startActivityForResult(intent,
				MyWordsFragment.REQUEST_HISTORY);
		// This call must come after startActivityForResult so the slide animation applies to that
		// transition.
		fragment.getActivity().overridePendingTransition(
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
	}

}
