/*
 * Shows the sessions page. It renders BaseApplication.sessionList with a footer row and shows an
 * empty-state layout when there are none. reloadSessions and each newMessage broadcast, through
 * SessionReceiver, reload the list from tbl_session.
 */
package com.zenviren.app.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.FriendListAdapter;
import com.zenviren.app.database.LocalStore;

public class SessionFragment extends Fragment {
	/**
	 * Package-private for SessionReceiver and SessionItemClickListener.
	 */
	FriendListAdapter adapter;
	private ListView listView;
	private LinearLayout emptyView;
	private BroadcastReceiver newMessageReceiver = new SessionReceiver(this);

	/**
	 * Uses the adapter's own count, which excludes the footer view, so the placeholder still shows
	 * when there are no sessions.
	 */
	final void updateEmptyState(){
		if(this.adapter.getCount() == 0){
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}else{
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Called by FriendFragment after a friend is removed or a chat returns.
	 */
	public void reloadSessions(){
		LocalStore store = new LocalStore(this.getActivity());
		BaseApplication.sessionList = store.loadFriends("tbl_session");
		
		this.adapter.setFriends(BaseApplication.sessionList);
		
		//handle empty state
		updateEmptyState();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_friend_session, null);
		View footView = inflater.inflate(
				R.layout.session_footview, null);
		listView = (ListView) rootView
				.findViewById(R.id.fragment_friend_session_lv);
		emptyView = (LinearLayout) rootView
				.findViewById(R.id.fragment_friend_session_ll);
		adapter = new FriendListAdapter(this.getActivity(), 0);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SessionItemClickListener(this));
		
		adapter.setFriends(BaseApplication.sessionList);
		
		//handle empty state
		updateEmptyState();

		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("newMessage");
		
		msgFilter.setPriority(1000);
		// Registered on each view creation and removed in onDestroy, where the try tolerates a
		// receiver that was never registered.
		getActivity().registerReceiver(newMessageReceiver, msgFilter);

		return rootView;
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		try {
			getActivity().unregisterReceiver(this.newMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
