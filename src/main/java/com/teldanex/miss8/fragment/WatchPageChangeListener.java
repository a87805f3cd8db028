package com.teldanex.miss8.fragment;

import android.support.v4.view.ViewPager;

/**
 * The watch tab's advert pager: the indicator's dot follows the page shown.
 */
class WatchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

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
}
