/*
 * Inflates the last welcome page and hands its enter button's clicks to HasSeenClickListener,
 * which gets this fragment; the page's layout comes from welcome_fragment3.
 */
package com.zenviren.app.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenviren.app.R;

public class WelcomeFragment3 extends Fragment {

	private ImageButton enterButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.welcome_fragment3, null);

		enterButton = (ImageButton) view.findViewById(R.id.enter);
		// A new listener is created on every view creation, each holding a reference to this
		// fragment.
		enterButton.setOnClickListener(new HasSeenClickListener(this));

		return view;
	}
}
