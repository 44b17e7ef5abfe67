/*
 * Shows stories in a ViewPager as one StoryItemFragment per Topic plus a trailing
 * StoryEndFragment. On view creation it uses, in order, the wordList kept from an earlier view,
 * then stories cached in LocalStore, then a StoryListTask fetch whose result comes back through
 * onEntity. onEntity rebuilds the pager from the fetched page and replaces the local cache with
 * it. onActivityResult swaps in an updated Topic for the current page, and onDetach clears the
 * child fragment manager.
 */
package com.zenviren.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.FragmentListAdapter;
import com.zenviren.app.beans.PageResult;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.EntityCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.StoryListTask;
import com.zenviren.app.views.StarBackgroundView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StoryFragment extends Fragment implements EntityCallback {

	/**
	 * Static, so it is shared by every StoryFragment. It points at the first story page after a
	 * load, or at the page rebuilt by onActivityResult.
	 */
	static Fragment currentFragment;
	private RelativeLayout backgroundLayout;
	ViewPager pager;
	private FragmentListAdapter pagerAdapter;
	/**
	 * Holds one story fragment per wordList entry plus the end page, so its size is always
	 * wordList.size() + 1 after a build.
	 */
	ArrayList pages;
	private LinearLayout emptyLayout;
	private FragmentManager fragmentManager;
	// story Topics shown in the pager
	private ArrayList wordList;

	GestureDetector gestureDetector = null;

	/*
	 * create story based on EntityCallback
	 */
	@Override
	public void onEntity(PageResult result) {
		// The result's total is used as a status code: only 200 is handled, and any other value
		// leaves the pager unchanged.
		switch (result.getTotal()) {
		case 200: {
			// The page counter advances on every 200 result, even when the page has no items.
			BaseApplication.storyPage++;
			wordList = result.getItems();
			// An empty item list keeps the current pager and the stored cache.
			if (result.getItems().size() > 0) {
				pages = new ArrayList<Fragment>();

				for (int i = 0; i < wordList.size(); i++) {
					StoryItemFragment item = new StoryItemFragment();
					// Each item gets the list size and its own position along with its Topic.
					item.bindStory((Topic) wordList.get(i), wordList.size(), i);
					pages.add(item);
				}
				// Taken before the end page is appended, so it is always a story page.
				currentFragment = (Fragment) pages.get(0);
				pages.add(new StoryEndFragment());
				pagerAdapter = new FragmentListAdapter(
						getChildFragmentManager(), pages);
				pager.setAdapter(pagerAdapter);
				pager.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);

				LocalStore store = new LocalStore(getActivity());
				// Clearing before inserting leaves the cache holding only the latest fetched page.
				store.clearStories();
				store.insertStories(wordList);
			}

			break;
		}
		default: {
			break;
		}
		}

	}

	/**
	 * replace the story at the given index
	 * 
	 * @param story
	 * @param index
	 */
	public void replaceWord(Topic story, int index) {
		// Changes only the backing list; pages and the adapter are not rebuilt, so the pager keeps
		// showing the old fragment.
		this.wordList.set(index, story);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 16 with result 2000 carries an updated Topic under the "comment_count" extra,
		// and any other pair is ignored. The pager's current item is used as the list index, so it
		// must be on a story page, not the end page.
		case 16:
			switch (resultCode) {
			case 2000:
				Bundle bundle = data.getExtras();
				Topic words = (Topic) bundle.getSerializable("comment_count");
				this.wordList.set(this.pager.getCurrentItem(), words);
				StoryItemFragment item = new StoryItemFragment();
				item.bindStory(words, wordList.size(), this.pager.getCurrentItem());
				currentFragment = item;
				this.pages.set(this.pager.getCurrentItem(), currentFragment);
				// Passing the edited list back to the adapter makes it show the new fragment in
				// that slot.
				this.pagerAdapter.setFragments(this.pages);
				break;
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A wordList kept from an earlier view is rebuilt into pages without touching LocalStore
		// or the network.
		View storyView = inflater.inflate(R.layout.fragment_story, null);

		backgroundLayout = (RelativeLayout) storyView.findViewById(R.id.bg);
		backgroundLayout.addView(new StarBackgroundView(getActivity()));

		emptyLayout = (LinearLayout) storyView
				.findViewById(R.id.findfragment_ll);
		pager = (ViewPager) storyView.findViewById(R.id.findfragment_vp);

		fragmentManager = getChildFragmentManager();

		// find word-list
		if (wordList != null && wordList.size() != 0) {
			// 动态加入文稿列表
			pages = new ArrayList<Fragment>();

			for (int i = 0; i < wordList.size(); i++) {
				StoryItemFragment item = new StoryItemFragment();
				item.bindStory((Topic) wordList.get(i), wordList.size(), i);
				pages.add(item);
			}
			pages.add(new StoryEndFragment());
			pagerAdapter = new FragmentListAdapter(getChildFragmentManager(),
					pages);
			pager.setAdapter(pagerAdapter);
			pager.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else { // 文稿为空

			// The StoryOriginFragment placeholder is added to the empty area first; it stays added
			// even if cached stories are then found and the pager takes over.
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			StoryOriginFragment source = new StoryOriginFragment();
			fragmentTransaction.add(R.id.findfragment_ll, source);
			fragmentTransaction.commit();
			pager.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			/*
			 * 文稿列表为空的话，如果本地文稿数据库有内容，就选取数据库内容显示到文稿列表
			 */
			LocalStore store = new LocalStore(getActivity());
			// The cached list is used directly, so loadStories must return a list, not null.
			wordList = store.loadStories();
			if (wordList.size() != 0) { // 数据库有内容的话
				// 动态加入文稿列表
				pages = new ArrayList<Fragment>();

				for (int i = 0; i < wordList.size(); i++) {
					StoryItemFragment item = new StoryItemFragment();
					item.bindStory((Topic) wordList.get(i), wordList.size(), i);
					pages.add(item);
				}
				pages.add(new StoryEndFragment());
				pagerAdapter = new FragmentListAdapter(
						getChildFragmentManager(), pages);
				pager.setAdapter(pagerAdapter);
				pager.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				currentFragment = (Fragment) pages.get(0);
			} else { // 如果数据库也没有内容, 就去同步远程数据库内容
				// Asks for the page number in BaseApplication.storyPage; the result arrives in
				// onEntity.
				new StoryListTask(this).execute(new Integer[] {
						BaseApplication.storyPage});
			}
			
			// The page-change listener is only set in this branch; a view rebuilt from a kept
			// wordList gets only the transformer.
			pager.setOnPageChangeListener(new StoryPageChangeListener(this));

		}

		/* 页面切换动画 */
		pager.setPageTransformer(true, new StoryPageTransformer(this));
		return storyView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support library's private mChildFragmentManager field to null, so a later
			// attach gets a new child manager instead of one tied to the old host. If the field is
			// missing or cannot be set, a RuntimeException is thrown.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
