/*
 * Pager callback that reacts only to page selection, writing the selected entry of the fragment's
 * pages list into a static field shared by every StoryFragment.
 */
package com.zenviren.app.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

/**
 * Keeps StoryFragment.currentFragment on the page the pager shows.
 */
class StoryPageChangeListener implements ViewPager.OnPageChangeListener {
	final StoryFragment fragment;

	StoryPageChangeListener(StoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// pages is read without a type, hence the cast.
		StoryFragment.currentFragment = (Fragment) fragment.pages.get(position);
	}
}
