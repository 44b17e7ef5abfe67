package com.zenviren.app.ui;

import android.content.DialogInterface;

import com.zenviren.app.R;

class PersonInfoPickerListener implements DialogInterface.OnClickListener {
	final ActivitySetPersonInfo info;

	PersonInfoPickerListener(ActivitySetPersonInfo af) {
		this.info = af;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (this.info.clickedId) {
		case R.id.set_personinfo_ll_sex:
			this.info.sexIndex = this.info.wheel.getCurrentItem();
			this.info.showSex();
			if (this.info.characterSelected) {
				this.info.showCharacter();
			}
			if (this.info.looksSelected) {
				this.info.showLooks();
			}
			this.info.sexSelected = true;
			this.info.enableCompleteIfReady();
			break;
		case R.id.set_personinfo_ll_character:
			this.info.characterIndex = this.info.wheel.getCurrentItem();
			this.info.showCharacter();
			this.info.characterSelected = true;
			this.info.enableCompleteIfReady();
			break;
		case R.id.set_personinfo_ll_looks:
			this.info.looksIndex = this.info.wheel.getCurrentItem();
			this.info.showLooks();
			this.info.looksSelected = true;
			this.info.enableCompleteIfReady();
			break;
		}

	}
}
