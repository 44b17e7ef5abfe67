/*
 * Inflates the static layout that StoryFragment puts in its empty area while no stories are shown;
 * it keeps no state and sets no listeners.
 */
package com.zenviren.app.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenviren.app.R;

public class StoryOriginFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_story_origin,
				null);
	}
}
