package com.teldanex.miss8.fragment;

import android.support.v4.view.ViewPager;

/**
 * The seek tab's advert pager: the indicator's dot follows the page shown.
 */
class SeekPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final SeekNewFragment fragment;

	SeekPageChangeListener(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.advertIndicator != null) {
			fragment.advertIndicator.setCurrentItem(position);
		}
	}
}
