/*
 * Inflates the trailing page that StoryFragment adds after the last story.
 */
package com.zenviren.app.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenviren.app.R;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.umeng.analytics.MobclickAgent;

/**
 * Last page of the story pager; its button switches to the my-words tab. The host must be
 * ActivityZenviRenMain.
 */
public class StoryEndFragment extends Fragment implements View.OnClickListener {
	private ImageButton endButton;

	@Override
	public void onClick(View v) {
		// Only the end button's id is handled; clicks from any other view fall through and do
		// nothing.
		switch (v.getId()) {
		case R.id.story_end_button: {
			((ActivityZenviRenMain) getActivity()).showMyWordTab();
			// The analytics event is logged after the tab switch, and getActivity must still
			// return the host at that point.
			MobclickAgent.onEvent(getActivity(), "match_clicked_story");
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View storyendView = inflater.inflate(R.layout.fragment_story_end, null);

		endButton = (ImageButton) storyendView
				.findViewById(R.id.story_end_button);
		endButton.setOnClickListener(this);

		return storyendView;
	}

}
