/*
 * Feeds a fragment pager from a list the caller passes in, with page i being element i. The list
 * is kept by reference, so its current size is the page count.
 */
package com.zenviren.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentsAdapter extends FragmentPagerAdapter {
    private ArrayList fragments;
    public FragmentsAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }
}
