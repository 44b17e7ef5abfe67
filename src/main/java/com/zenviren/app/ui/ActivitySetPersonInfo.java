/*
 * Lets the user pick sex, character and looks with a wheel dialog, combines the picks into one
 * aspect string and sends it with UserUpdateTask. onCreate reads the "from" extra, binds the
 * views, then calls setCheck to preload the picks from the current user's aspect, and only then
 * builds the dialog. onClick records the tapped row in lastClickedId and loads the wheel with the
 * matching array. The male or female arrays are chosen by sexIndex. onCode handles the update
 * result: on 200 it saves the aspect and either opens the main screen or returns result 1 to the
 * caller.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.StringArrayAdapter;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.task.UserUpdateTask;
import com.zenviren.app.views.WheelView;

public class ActivitySetPersonInfo extends Activity implements View.OnClickListener,
		CodeCallback {

	private LinearLayout sexLayout, characterLayout, looksLayout;
	private TextView sexText, characterText, characterAfterText, looksText,
			looksAfterText;
	private Button completeButton;
	/**
	 * Built by setpersoninfoComplete and saved by onCode on code 200, so the value saved is the
	 * one most recently sent.
	 */
	private String newAspect;

	/**
	 * Indices into the resource arrays. When sexIndex is 0 the *_m arrays apply, otherwise the *_f
	 * arrays. lastClickedId records which row opened the dialog.
	 */
	int sexIndex = 0, characterIndex = 0, looksIndex = 0, lastClickedId = 0;
	boolean sexChecked = false, characterChecked = false,
			looksChecked = false;
	private AlertDialog dialog = null;
	WheelView wv = null;
	/**
	 * Defaults to 1 when the Intent has no "from" extra. Value 1 makes a successful save open
	 * ActivityZenviRenMain; any other value makes it return result 1 instead.
	 */
	private int from = 1;

	/**
	 * Does nothing when there is no current user or no aspect. Otherwise it parses the aspect by
	 * fixed positions: indices 0–1 give the character name and indices 3–4 give the looks name. An
	 * aspect shorter than 5 characters makes substring throw.
	 */
	private void setCheck() {
		if (BaseApplication.currentUser == null
				|| BaseApplication.currentUser.getAspect() == null)
			return;
		completeButton.setEnabled(true);

		String aspect = BaseApplication.currentUser.getAspect();

		// An aspect containing 男 selects sexIndex 0 and the *_m arrays. Any other aspect selects
		// sexIndex 1 and the *_f arrays.
		if (aspect.contains("男")) {
			sexIndex = 0;
			sexChecked = true;
			showSex();
			String character = aspect.substring(0, 2);
			String[] arr = getResources().getStringArray(R.array.character_m);
			// If no entry matches, characterIndex keeps its value and characterChecked stays
			// false, so changeCompleteButton will not enable the button through this path.
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(character)) {
					characterIndex = i;
					characterChecked = true;
					showCharacter();
					break;
				}
			}
			String looks = aspect.substring(3, 5);
			arr = getResources().getStringArray(R.array.looks_m);
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(looks)) {
					looksIndex = i;
					looksChecked = true;
					showLooks();
					break;
				}
			}

		} else {
			sexIndex = 1;
			sexChecked = true;
			showSex();
			String character = aspect.substring(0, 2);
			String[] arr = getResources().getStringArray(R.array.character_f);
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(character)) {
					characterIndex = i;
					characterChecked = true;
					showCharacter();
					break;
				}
			}
			String looks = aspect.substring(3, 5);
			arr = getResources().getStringArray(R.array.looks_f);
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(looks)) {
					looksIndex = i;
					looksChecked = true;
					showLooks();
					break;
				}
			}
		}
		changeCompleteButton();
	}

	/**
	 * completeButton must be bound before setCheck runs, because setCheck enables it. The two
	 * "after" labels stay hidden until showCharacter or showLooks makes them visible.
	 */
	private void bindViews() {
		sexLayout = (LinearLayout) findViewById(R.id.set_personinfo_ll_sex);
		characterLayout = (LinearLayout) findViewById(R.id.set_personinfo_ll_character);
		looksLayout = (LinearLayout) findViewById(R.id.set_personinfo_ll_looks);
		sexText = (TextView) findViewById(R.id.set_personinfo_tv_sex);
		characterText = (TextView) findViewById(R.id.set_personinfo_tv_character);
		looksText = (TextView) findViewById(R.id.set_personinfo_tv_looks);
		characterAfterText = (TextView) findViewById(R.id.set_personinfo_tv_character_after);
		looksAfterText = (TextView) findViewById(R.id.set_personinfo_tv_looks_after);
		completeButton = (Button) findViewById(R.id.set_personinfo_button_complete);
		completeButton.setEnabled(false);
		characterAfterText.setVisibility(View.GONE);
		looksAfterText.setVisibility(View.GONE);
		sexLayout.setOnClickListener(this);
		characterLayout.setOnClickListener(this);
		looksLayout.setOnClickListener(this);
	}

	/**
	 * The dialog's single button uses the string resource R.string.complete and is wired to
	 * PersonInfoPickerListener. The wheel shows 5 rows and does not wrap around at either end.
	 */
	private void initWheelView() {
		dialog = new AlertDialog.Builder(this).create();
		wv = new WheelView(this);

		dialog.setButton(getResources().getString(R.string.complete),
				new PersonInfoPickerListener(this));
		wv.setVisibleItems(5);
		wv.setCyclic(false);

	}

	@Override
	public void onClick(View v) {
		// Recorded before the switch so that code run later from the dialog can tell which row
		// opened it.
		lastClickedId = v.getId();
		switch (lastClickedId) {
		case R.id.set_personinfo_ll_sex:
			wv.setAdapter(new StringArrayAdapter(getResources().getStringArray(
					R.array.sex)));
			wv.setCurrentItem(sexIndex);
			break;
		case R.id.set_personinfo_ll_character:
			if (sexIndex == 0)
				wv.setAdapter(new StringArrayAdapter(getResources()
						.getStringArray(R.array.character_m)));
			else
				wv.setAdapter(new StringArrayAdapter(getResources()
						.getStringArray(R.array.character_f)));
			wv.setCurrentItem(characterIndex);
			break;
		case R.id.set_personinfo_ll_looks:
			if (sexIndex == 0)
				wv.setAdapter(new StringArrayAdapter(getResources()
						.getStringArray(R.array.looks_m)));
			else
				wv.setAdapter(new StringArrayAdapter(getResources()
						.getStringArray(R.array.looks_f)));
			wv.setCurrentItem(looksIndex);
			break;
		default:
			break;
		}
		// An id outside the three cases still shows the dialog with whatever adapter was loaded
		// last.
		dialog.setView(wv);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_personinfo);
		BaseApplication.chatList.add(this);

		from = getIntent().getIntExtra("from", 1);

		bindViews();
		setCheck();
		initWheelView();
	}

	// 设置个人信息
	public void setpersoninfoComplete(View view) {

		// Concatenates character, the extralooks string, looks, and the sex_user entry. A row
		// never picked contributes its entry at index 0.
		newAspect = null;
		if (sexIndex == 0) {
			newAspect = getResources().getStringArray(R.array.character_m)[characterIndex]
					+ getResources().getString(R.string.set_personinfo_extralooks)
					+ getResources().getStringArray(R.array.looks_m)[looksIndex]
					+ getResources().getStringArray(R.array.sex_user)[sexIndex];
		} else {
			newAspect = getResources().getStringArray(R.array.character_f)[characterIndex]
					+ getResources().getString(R.string.set_personinfo_extralooks)
					+ getResources().getStringArray(R.array.looks_f)[looksIndex]
					+ getResources().getStringArray(R.array.sex_user)[sexIndex];
		}
		// Sent as key row {"aspect"} and value row {newAspect}.
		new UserUpdateTask(this).execute(new String[][] { { "aspect" }, { newAspect } });
	}

	/**
	 * Only ever enables the button; it never disables it, even if a flag becomes false later.
	 */
	final void changeCompleteButton() {
		if (sexChecked && characterChecked && looksChecked) {
			completeButton.setEnabled(true);
		}
	}

	final void showSex() {
		String s = getResources().getStringArray(R.array.sex)[sexIndex];
		sexText.setText(s);
	}

	/**
	 * Reads sexIndex first, so after a sex change it shows the stored characterIndex taken from
	 * the other array.
	 */
	final void showCharacter() {

		String s;
		if (sexIndex == 0)
			s = getResources().getStringArray(R.array.character_m)[characterIndex];
		else
			s = getResources().getStringArray(R.array.character_f)[characterIndex];
		characterText.setText(s);
		characterAfterText.setVisibility(View.VISIBLE);
	}

	final void showLooks() {

		String s;
		if (sexIndex == 0)
			s = getResources().getStringArray(R.array.looks_m)[looksIndex];
		else
			s = getResources().getStringArray(R.array.looks_f)[looksIndex];

		looksText.setText(s);
		looksAfterText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCode(int code) {
		switch (code) {
		case 200:

			SharedPreferences preferences = getSharedPreferences("zenviren",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("aspect", newAspect);
			// commit() writes both keys synchronously before finish() runs below.
			editor.putBoolean("autologin", true);
			editor.commit();
			BaseApplication.currentUser.setAspect(newAspect);
			// When from is not 1, setResult(1) hands control back to the screen that started this
			// one.
			if (from == 1) {
				Intent intent = new Intent(this, ActivityZenviRenMain.class);
				startActivity(intent);
			} else {
				setResult(1);
			}
			finish();
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

			break;
		case 1002:

			// On code 1002 the app runs BaseApplication.forceLogout and then closes this screen
			// with a fade transition.
			BaseApplication.forceLogout(this);
			overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
			finish();

			break;
		default:

			break;

		}
	}

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

	}
}
