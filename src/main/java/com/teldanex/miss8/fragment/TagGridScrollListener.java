package com.teldanex.miss8.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * The seek tab's tag grid scrolling: the back-to-top button shows once the grid has scrolled
 * away from its top, and hides when the top is back.
 */
class TagGridScrollListener implements AbsListView.OnScrollListener {

	private final SeekNewFragment fragment;

	TagGridScrollListener(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.backTopButton == null) {
			return;
		}
		// At the top: the first row (the advert header) shows from its top edge.
		boolean atTop = firstVisibleItem == 0
				&& (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
		fragment.backTopButton.setVisibility(atTop ? View.GONE : View.VISIBLE);
	}
}
