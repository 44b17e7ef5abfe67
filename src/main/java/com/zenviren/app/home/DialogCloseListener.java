/*
 * Hides both the mood and tag floating dialogs when the words box is tapped; both are looked up in
 * the activity's layout, not the fragment's view.
 */
package com.zenviren.app.home;

import android.view.View;

import com.zenviren.app.R;

class DialogCloseListener implements View.OnClickListener {
	final MyWordsFragment fragment;

	DialogCloseListener(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().findViewById(R.id.tag_dialog)
				.setVisibility(View.GONE);
		fragment.getActivity().findViewById(R.id.mood_dialog)
				.setVisibility(View.GONE);

	}

}
