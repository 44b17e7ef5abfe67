/*
 * Applies the wheel picker's current item to whichever profile row was last tapped. It stores the
 * index, redraws that row, marks it chosen and lets the activity update its complete button.
 */
package com.zenviren.app.ui;

import android.content.DialogInterface;

import com.zenviren.app.R;

class PersonInfoPickerListener implements DialogInterface.OnClickListener {
	final ActivitySetPersonInfo info;

	PersonInfoPickerListener(ActivitySetPersonInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A lastClickedId that matches no case leaves every field unchanged.
		switch (this.info.lastClickedId) {
		case R.id.set_personinfo_ll_sex:
			this.info.sexIndex = this.info.wv.getCurrentItem();
			this.info.showSex();
			// After sexIndex changes, character and looks are redrawn too, but only if they were
			// already chosen.
			if (this.info.characterChecked) {
				this.info.showCharacter();
			}
			if (this.info.looksChecked) {
				this.info.showLooks();
			}
			this.info.sexChecked = true;
			this.info.changeCompleteButton();
			break;
		case R.id.set_personinfo_ll_character:
			this.info.characterIndex = this.info.wv.getCurrentItem();
			this.info.showCharacter();
			this.info.characterChecked = true;
			this.info.changeCompleteButton();
			break;
		case R.id.set_personinfo_ll_looks:
			this.info.looksIndex = this.info.wv.getCurrentItem();
			this.info.showLooks();
			this.info.looksChecked = true;
			this.info.changeCompleteButton();
			break;
		}

	}
}
