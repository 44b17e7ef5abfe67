/*
 * Pager adapter over a fixed list of ready-made views: a page is added to the pager when shown and
 * removed when dropped. The view itself serves as the page key, so isViewFromObject compares by
 * identity.
 */
package com.zenviren.app.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages;

	// 传入一个view的列表  
	public ViewPagerAdapter(List<View> list) {
	    pages=list;  
	}  

	@Override  
	public void destroyItem(View container, int position, Object object) {
	    ((ViewPager) container).removeView(pages.get(position));  

	}
	
	@Override  
	public int getCount() {
	    return pages.size();
	}
	
	@Override  
	public Object instantiateItem(View container, int position) {
	    ((ViewPager) container).addView(pages.get(position));
	    return pages.get(position);  
	}  
	
	@Override  
	public boolean isViewFromObject(View view, Object object) {
	    return (view==object);  

	}
}
