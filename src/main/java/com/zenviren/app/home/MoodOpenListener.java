/*
 * Hides the soft keyboard, closes the tag dialog and shows the mood dialog, so at most one of the
 * two floating dialogs is visible after a tap.
 */
package com.zenviren.app.home;

import android.view.View;

import com.zenviren.app.R;

class MoodOpenListener implements View.OnClickListener {
	final MyWordsFragment fragment;

	MoodOpenListener(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		fragment.getActivity().findViewById(R.id.tag_dialog)
				.setVisibility(View.GONE);
		fragment.getActivity().findViewById(R.id.mood_dialog)
				.setVisibility(View.VISIBLE);

	}

}
