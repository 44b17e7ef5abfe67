/*
 * Renders one story page inside a StoryFragment parent: topic text shrunk by length, mood label
 * and icon, a page label, and agree and comment buttons. The story, total and position arrive
 * through bindStory, are saved in onSaveInstanceState and are bound again in onCreateView after
 * recreation. Tapping agree runs StoryAgreeTask, whose result comes back through onMatchResult. On
 * a 200 status the counts update, agreeing is disabled and the parent replaces its copy of the
 * story.
 */
package com.zenviren.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.MatchResultCallback;
import com.zenviren.app.task.StoryAgreeTask;
import com.zenviren.app.ui.ActivityTopicInfo;
import com.umeng.analytics.MobclickAgent;

public class StoryItemFragment extends Fragment implements	View.OnClickListener, MatchResultCallback {

	private LinearLayout goodLayout;
	private LinearLayout talkLayout;
	private ImageView goodIcon;
	private ImageView moodIcon;
	private TextView goodCountView;
	private TextView talkCountView;
	private TextView topicView;
	private TextView moodView;
	private TextView pageLabel;
	
	/**
	 * Set by bindStory before the view is created; onCreateView dereferences it, so it must not be
	 * null.
	 */
	private Topic story;
	private int total;
	private int position;
	
	@Override
	public void onMatchResult(Topic topic){
		// The callback's sort order field carries the status; only 200 updates the view, and any
		// other value leaves it unchanged.
		switch(topic.getSortOrder()){
		case 200:
			// The collect count feeds the agree label and the like count the comment label, the
			// same mapping onCreateView uses.
			if(topic.getCollectCount() != 0){
				goodCountView.setText("懂你(" + topic.getCollectCount() + ")");
			}else{
				goodCountView.setText("懂你");
			}

			if(topic.getLikeCount() != 0){
				talkCountView.setText("评论(" + topic.getLikeCount() + ")");
			}else{
				talkCountView.setText("评论");
			}
			
			// Disabling the layout blocks a second agree tap on this story.
			this.goodLayout.setEnabled(false);
			this.goodIcon.setImageResource(R.drawable.storyfragment_iv_good_click);
			
			((StoryFragment)getParentFragment()).replaceWord(topic, this.position);
			break;
		}
	}

	public void bindStory(Topic story, int total, int position) {
		this.story = story;
		this.total = total;
		this.position = position;
	}

	/**
	 * Saves the bound values so onCreateView can bind them again when the system recreates the
	 * fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("story", this.story);
		outState.putInt("total", this.total);
		outState.putInt("position", this.position);
	}

	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		Bundle bundle = null;
		switch (id) {
		case R.id.storyfragment_ll_good:
			MobclickAgent.onEvent(getActivity(), "agree_you_clicked");
			
			// Runs the agree request for this story; the outcome comes back to this fragment in
			// onMatchResult.
			new StoryAgreeTask(this).execute(new Topic[] { this.story });
			
			break;
		case R.id.storyfragment_ll_talk:
			MobclickAgent.onEvent(getActivity(), "comment_clicked");
			
			intent = new Intent(this.getActivity(), ActivityTopicInfo.class);
			bundle = new Bundle();
			bundle.putSerializable("story", this.story);
			intent.putExtras(bundle);
			// Started via the parent fragment so the parent's onActivityResult gets request code
			// 16.
			getParentFragment().startActivityForResult(intent,
					16);
			break;
		default:
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rebuilt by the system (rotation, process restore) without bindStory: the saved story
		if (savedInstanceState != null) {
			bindStory((Topic) savedInstanceState.getSerializable("story"),
					savedInstanceState.getInt("total"), savedInstanceState.getInt("position"));
		}
		View rootView = inflater.inflate(
				R.layout.fragment_story_item, null);
		
		topicView = (TextView) rootView
				.findViewById(R.id.storyfragment_topic);
		moodView = (TextView) rootView
				.findViewById(R.id.storyfragment_mood);
		pageLabel = (TextView)rootView.findViewById(R.id.storyfragment_fragmentlabel);
		
		goodLayout = (LinearLayout) rootView.findViewById(R.id.storyfragment_ll_good);
		talkLayout = (LinearLayout) rootView.findViewById(R.id.storyfragment_ll_talk);
		goodCountView = (TextView) rootView.findViewById(R.id.storyfragment_good_tv);
		talkCountView = (TextView) rootView.findViewById(R.id.storyfragment_talk_tv);
		goodIcon = (ImageView) rootView.findViewById(R.id.storyfragment_good_iv);
		this.moodIcon = (ImageView) rootView.findViewById(R.id.storyfragment_mood_iv);
		
		// The topic text comes from the story's getAuthorName value, which is also the length
		// measured below.
		this.topicView.setText(this.story.getAuthorName());
		float defaultSize = this.topicView.getTextSize();
		
		// shrink the text by one step for every 8 characters beyond 60
		int wordLength = story.getAuthorName().length();
		int refLength = 60;
		// Integer ceiling of (length - 60) / 8. For example, 75 characters give 22 / 8 = 2 steps,
		// so a 50 px size drops by 2 * 50 / 25 = 4 to 46 px. At 60 or fewer characters the count
		// is zero or negative and the default size stays.
		int incrementCount = (wordLength - refLength + 8 - 1)/8;
		if(incrementCount > 0){
			this.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize - incrementCount*defaultSize/25F);
		}
		
		if(story.getCollectCount() != 0){
			goodCountView.setText("懂你(" + story.getCollectCount() + ")");
		}else{
			goodCountView.setText("懂你");
		}

		if(story.getLikeCount() != 0){
			talkCountView.setText("评论(" + story.getLikeCount() + ")");
		}else{
			talkCountView.setText("评论");
		}
		
		// getReplyCount is the index into both the moods array and MOOD_DRAWABLE_IDS, so it must
		// lie within both arrays' bounds.
		moodView.setText(this.getActivity().getResources().getStringArray(R.array.moods)[this.story.getReplyCount()]);

		this.moodIcon.setImageResource(ApiConfig.MOOD_DRAWABLE_IDS[this.story.getReplyCount()]);
		
		// Position is zero-based, so the first of 5 pages reads 1/5.
		pageLabel.setText((position + 1) + "/" + total);
		
		// A pinned story starts with agreeing disabled and the clicked icon, the same state
		// onMatchResult sets after a 200.
		if(this.story.isPinned()){
			this.goodLayout.setEnabled(false);
			this.goodIcon.setImageResource(R.drawable.storyfragment_iv_good_click);
		}
		goodLayout.setOnClickListener(this);
		talkLayout.setOnClickListener(this);

		return rootView;
	}
}
