/*
 * Toggles the save-to-history state between 0 and 1 and swaps the check image to match;
 * SendClickListener reads this state when sending.
 */
package com.zenviren.app.home;

import android.view.View;

import com.zenviren.app.R;

class SaveCheckClickListener implements View.OnClickListener {
	final MyWordsFragment fragment;

	SaveCheckClickListener(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.saveChecked == 0) {
			fragment.saveButton
					.setImageResource(R.drawable.mywords_save_check_light);
			fragment.saveChecked = 1;
		} else {
			fragment.saveButton
					.setImageResource(R.drawable.mywords_save_check_dark);
			fragment.saveChecked = 0;
		}

	}

}
