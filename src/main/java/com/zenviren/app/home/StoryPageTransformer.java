/*
 * Fades and shrinks pager pages according to their distance from the centre.
 */
package com.zenviren.app.home;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 故事翻页动画：离开中间的页面渐隐并缩小
 */
class StoryPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	final StoryFragment fragment;

	StoryPageTransformer(StoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(1f, Math.abs(position));
		// Position 0.5 gives distance 0.5, scale 0.925 and alpha 0.5; at distance 1 or more, scale
		// 0.85 and alpha 0.
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setAlpha(1f - distance);
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
