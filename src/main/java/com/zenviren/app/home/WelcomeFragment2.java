/*
 * Inflates the second welcome page with no state or listeners; with a null parent, layout params
 * from the XML root are not applied.
 */
package com.zenviren.app.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenviren.app.R;

public class WelcomeFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welcome_fragment2, null);
	}

}
