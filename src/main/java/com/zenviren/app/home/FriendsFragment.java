/*
 * Shows the friends page. It renders BaseApplication.friendList and starts an OnlineFriendsTask;
 * on a 200 code it re-renders and has FriendsHandler run the task again three minutes later.
 * reloadFriends and each newMessage broadcast, through FriendsReceiver, reload the list from
 * tbl_friend.
 */
package com.zenviren.app.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.FriendListAdapter;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.OnlineFriendsTask;

public class FriendsFragment extends Fragment implements CodeCallback {
	/**
	 * Package-private because the handler, receiver and click listener all read it.
	 */
	FriendListAdapter adapter;
	private ListView listView;
	private LinearLayout emptyView;
	private Handler handler = new FriendsHandler(this);
	OnlineFriendsTask loadTask;
	private BroadcastReceiver newMessageReceiver = new FriendsReceiver(this);

	public void onCode(int code) {
		switch(code){
		case 200:
			adapter.setFriends(BaseApplication.friendList);
			updateEmptyState();
			
			// Message what 1 is delivered after 180000 ms; FriendsHandler may then start another
			// task, whose own 200 repeats this step.
			handler.sendEmptyMessageDelayed(1, 1000 * 60 * 3);
			
			break;
		}
	}
	
	/**
	 * Chooses visibility from the adapter's count, so it must follow setFriends; an empty list
	 * shows the placeholder layout instead of the list.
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
	
	public void reloadFriends(){
		LocalStore store = new LocalStore(this.getActivity());
		BaseApplication.friendList = store.loadFriends("tbl_friend");
		
		this.adapter.setFriends(BaseApplication.friendList);
		
		//handle empty state
		updateEmptyState();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_friend_friends, null);
		listView = (ListView) rootView
				.findViewById(R.id.fragment_friend_friends_lv);
		emptyView = (LinearLayout) rootView
				.findViewById(R.id.fragment_friend_friends_ll);
		// Second argument is 1; SessionFragment builds the same adapter with 0.
		adapter = new FriendListAdapter(this.getActivity(), 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FriendsItemClickListener(this));
		
		adapter.setFriends(BaseApplication.friendList);
		
		//handle empty state
		updateEmptyState();

		loadTask = new OnlineFriendsTask(this);
		loadTask.execute(new Void[0]);

		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("newMessage");
		
		// Same priority 1000 as SessionFragment, above the 300 of the parent FriendFragment.
		msgFilter.setPriority(1000);
		getActivity().registerReceiver(newMessageReceiver, msgFilter);

		return rootView;
	}

	public void onDestroy() {
		super.onDestroy();
		
		// Relies on onCreateView having run, since loadTask is first assigned there.
		loadTask.stop();
		
		// unregisterReceiver throws if the receiver is not registered; such an exception is only
		// logged.
		try {
			getActivity().unregisterReceiver(this.newMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
