/*
 * Hosts the chat area as two swipeable pages, a session list and a friends list, with clickable
 * tab titles and a sliding cursor under them. The pages are built once in onCreate and handed to a
 * ViewPager in onCreateView. BaseApplication.friendTab records the selected page so that returning
 * from a chat can restore it. Tab titles show summed reply counts, which FriendCountReceiver
 * recomputes on each newMessage broadcast. Results from chat and matching screens come back
 * through onActivityResult, which removes friends, restarts matching or reloads both pages.
 */
package com.zenviren.app.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.FragmentListAdapter;
import com.zenviren.app.beans.Article;
import com.zenviren.app.callback.IndicatorPageListener;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.ui.ActivityMatching;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FriendFragment extends Fragment implements View.OnClickListener {
	/**
	 * Page fragments in ViewPager order: index 0 is the SessionFragment and index 1 the
	 * FriendsFragment, which the casts in onActivityResult and removeFriend rely on.
	 */
	private ArrayList fragments;
	private ViewPager viewPager;
	private ImageView cursor;
	private int cursorWidth;
	/**
	 * Package-private so FriendCountReceiver can rewrite the tab titles.
	 */
	TextView sessionTab;
	TextView friendsTab;
	public static final int REQUEST_MATCH = 101;
	/**
	 * Created with the fragment, registered in onCreate and unregistered in onDetach using this
	 * same instance.
	 */
	private BroadcastReceiver newMessageReceiver = new FriendCountReceiver(this);

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Dispatches on resultCode rather than requestCode, so any launched screen returning one
		// of these codes triggers its branch.
		switch(resultCode) {
		// Removes the friend, then falls into the 3001 branch to start a new match.
		case 3002:
			removeFriend(data);
			// falls through
		case 3001:
			// Matching cannot start without saved words, so the main activity switches to the
			// words tab and the method returns before launching ActivityMatching.
			if(BaseApplication.myWords == null){
				((ActivityZenviRenMain)getActivity()).showMyWordTab();
				return;
			}

			Intent intent = new Intent(getActivity(), ActivityMatching.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("words", BaseApplication.myWords);
			intent.putExtras(bundle);
			// Launched from the activity, so the activity's onActivityResult receives the
			// REQUEST_MATCH result rather than this fragment.
			getActivity().startActivityForResult(intent, REQUEST_MATCH);
			
			break;
		case 3009:
			removeFriend(data);
			
			break;
		// Reloads both pages from the database and shows the page whose item click set
		// BaseApplication.friendTab before opening the chat.
		case 10000:
			((SessionFragment)fragments.get(0)).reloadSessions();
			((FriendsFragment)fragments.get(1)).reloadFriends();
			viewPager.setCurrentItem(BaseApplication.friendTab);
			
			break;
		}
	}

	/**
	 * A tab click selects the page, highlights the chosen title and stores the index in friendTab
	 * so the same page can be restored later.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.friendfragment_title_session:
			this.viewPager.setCurrentItem(0);
			this.sessionTab.setTextColor(Color.rgb(64, 135, 244));
			this.friendsTab.setTextColor(Color.rgb(29, 72, 123));
			BaseApplication.friendTab = 0;
			break;
		case R.id.friendfragment_title_friends:
			this.friendsTab.setTextColor(Color.rgb(64, 135, 244));
			this.sessionTab.setTextColor(Color.rgb(29, 72, 123));
			this.viewPager.setCurrentItem(1);
			BaseApplication.friendTab = 1;
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SessionFragment sessionFragment = new SessionFragment();
		FriendsFragment friendsFragment = new FriendsFragment();

		fragments = new ArrayList();
		fragments.add(sessionFragment);
		fragments.add(friendsFragment);

		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("newMessage");
		
		// Priority 300 is below the 1000 used by the child pages, so for an ordered broadcast they
		// are notified before this receiver.
		msgFilter.setPriority(300);
		getActivity().registerReceiver(newMessageReceiver, msgFilter);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_friend, null);
		viewPager = (ViewPager) rootView
				.findViewById(R.id.friendfragment_vp);
		cursor = (ImageView) rootView.findViewById(R.id.cursor);
		sessionTab = (TextView) rootView
				.findViewById(R.id.friendfragment_title_session);
		friendsTab = (TextView) rootView
				.findViewById(R.id.friendfragment_title_friends);

		sessionTab.setOnClickListener(this);
		friendsTab.setOnClickListener(this);

		// Same tally as FriendCountReceiver, so the titles are correct before the first broadcast
		// arrives.
		int friendCount = 0;
		for (Article article : (ArrayList<Article>) BaseApplication.friendList) {
			friendCount += article.getReplyCount();
		}

		int sessionCount = 0;
		for (Article sess : (ArrayList<Article>) BaseApplication.sessionList) {
			sessionCount += sess.getReplyCount();
		}
		
		if(sessionCount == 0){
			sessionTab.setText("今夜有缘人");
		}else{
			sessionTab.setText("今夜有缘人(" + sessionCount + ")");
		}
		

		if(friendCount == 0){
			friendsTab.setText("我的知己");
		}else{
			friendsTab.setText("我的知己(" + friendCount + ")");
		}

		// Runs after the views are found, because resizeCursor needs the cursor view and
		// setupPager needs the ViewPager.
		this.resizeCursor();
		this.setupPager();

		return rootView;
	}
	
	private void setupPager() {
		// Each new view resets the stored tab to the first page, which matches the ViewPager's
		// initial item.
		BaseApplication.friendTab = 0;
		FragmentListAdapter adapter = new FragmentListAdapter(
				getChildFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
		// IndicatorPageListener gets the cursor, its width and this fragment, whose public
		// updateTabColors recolors the titles for a page position.
		viewPager.setOnPageChangeListener(new IndicatorPageListener(cursor,
				cursorWidth, this));
	}
	
	public void onDetach()
	{
		super.onDetach();
		// Undoes the registration made in onCreate.
		getActivity().unregisterReceiver(newMessageReceiver);
		
		try
		{
			// Sets the base Fragment's private mChildFragmentManager field to null by reflection;
			// if the field is absent or inaccessible, the checked exception is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		}
		catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Expects the result intent to carry a serializable Article under friend. Its getTopicId value
	 * is the other user's id for the conversation and add-friend deletions, and its getSummary
	 * value is matched against hx_username.
	 */
	private void removeFriend(Intent intent){
		Article friend = (Article)intent.getExtras().getSerializable("friend");
		LocalStore store = new LocalStore(getActivity());
		store.deleteConversation(BaseApplication.currentUser.getUserId(),
				friend.getTopicId());
		store.deleteAddFriend(BaseApplication.currentUser.getUserId(),
				friend.getTopicId());
		
		// Removes the confirmed-friend record, passing the table name along with its invitee and
		// owner_id column names.
		store.removeFriendRecord("tbl_confirmedfriend", "invitee", "owner_id", friend);
		
		store.deleteRows("tbl_session", "hx_username = ?", new String[] { friend.getSummary() });
		
		((SessionFragment)fragments.get(0)).reloadSessions();
	}

	private void resizeCursor() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		// Half the screen width because there are two tabs; on a 1080-pixel-wide screen the cursor
		// becomes 540 pixels wide.
		this.cursorWidth = (dpMetrics.widthPixels / 2);
		
		ViewGroup.LayoutParams localLayoutParams = this.cursor.getLayoutParams();
		localLayoutParams.width = this.cursorWidth;
		this.cursor.setLayoutParams(localLayoutParams);
	}

	/**
	 * Position 0 highlights the session title; any other position highlights the friends title.
	 */
	public void updateTabColors(int position) {
		if (position == 0) {
			this.sessionTab.setTextColor(Color.rgb(64, 135, 244));
			this.friendsTab.setTextColor(Color.rgb(29, 72, 123));
		} else {
			this.friendsTab.setTextColor(Color.rgb(64, 135, 244));
			this.sessionTab.setTextColor(Color.rgb(29, 72, 123));
		}
	}
}
