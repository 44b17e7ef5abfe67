/*
 * Slides a tab indicator image under a pager's tabs when the selected page changes. It then
 * records the page in BaseApplication.friendTab and asks the FriendFragment to recolor its tabs.
 */
package com.zenviren.app.callback;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.home.FriendFragment;

public class IndicatorPageListener implements OnPageChangeListener {
	private ImageView indicator;
	private FriendFragment callback;
	private int currentPage = 0;
	private int itemWidth;
	/**
	 * Total horizontal shift applied so far, because the animation never moves the image's layout
	 * position; each new animation must start from here.
	 */
	private int offset = 0;

	public IndicatorPageListener(ImageView i, int w, FriendFragment f) {
		indicator = i;
		itemWidth = w;
		callback = f;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		Animation animation;
		int _offset;
		// E.g. itemWidth 120, page 0 to page 2 gives 240, animating 0 to 240; then page 1 gives
		// -120, animating 240 to 120.
		_offset = (page - currentPage) * itemWidth;
		animation = new TranslateAnimation(offset, offset + _offset, 0, 0);
		offset = offset + _offset;
		currentPage = page;
		animation.setFillAfter(true);// 动画终止时停留在最后一帧
		animation.setDuration(100);// 动画时间
		indicator.startAnimation(animation);
		BaseApplication.friendTab = page;
		callback.updateTabColors(page);
	}

}
