package com.teldanex.miss8.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the image browser's "i/n" counter and the image to download on the page shown.
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	private final ImageShowActivity activity;

	ImagePageChangeListener(ImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.imageUrl = activity.urlList.get(position);
		activity.pageNumber.setText((position + 1) + "/" + activity.urlList.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
