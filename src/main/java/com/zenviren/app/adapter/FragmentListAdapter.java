package com.zenviren.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Every element of the list must be a Fragment, or getItem throws ClassCastException.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
	private ArrayList fragments;
	
	public FragmentListAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * Keeps the given list itself rather than a copy, then asks the pager to refresh.
	 */
	public void setFragments(ArrayList fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	/**
	 * A fragment that setFragments replaced gives up its page, and each fragment has an id of its
	 * own, so the page shows the new fragment rather than the old one kept under the page's tag.
	 */
	@Override
	public int getItemPosition(Object object) {
		return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}
}
