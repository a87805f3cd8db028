package com.teldanex.miss8.fragment;

import android.support.v4.view.ViewPager;

/**
 * The watch tab's advert pager: the indicator's dot follows the page shown.
 */
class WatchPageChangeListener implements ViewPager.OnPageChangeListener {

	private final WatchFragment fragment;

	WatchPageChangeListener(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.advertIndicator != null) {
			fragment.advertIndicator.setCurrentItem(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
