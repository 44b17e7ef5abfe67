/*
 * Ends the welcome guide: marks it seen in preferences and moves on to ActivityTime.
 */
package com.zenviren.app.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenviren.app.ui.ActivityTime;

class HasSeenClickListener implements View.OnClickListener
{

	final WelcomeFragment3 guide;

	HasSeenClickListener(WelcomeFragment3 welcomefragment3)
	{
		this.guide = welcomefragment3;
	}

	@Override
	public void onClick(View view)
	{
		SharedPreferences sp = this.guide.getActivity().getSharedPreferences(
				"zenviren", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hassee", true);
		// commit writes synchronously, so the hassee flag is stored before the guide activity
		// finishes.
		editor.commit();

		Intent intent = new Intent(this.guide.getActivity(), ActivityTime.class);
		this.guide.startActivity(intent);
		// Finishing removes the guide from the back stack.
		this.guide.getActivity().finish();
	}
}
