package com.teldanex.miss8.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * The watch list's "back to top" button: it shows once the list is scrolled past its first
 * screen, and a tap on it goes back to the top of the list.
 */
class WatchScrollListener implements AbsListView.OnScrollListener, View.OnClickListener {

	private final WatchFragment fragment;
	private final ImageView topImage;

	WatchScrollListener(WatchFragment fragment, ImageView topImage) {
		this.fragment = fragment;
		this.topImage = topImage;
		topImage.setOnClickListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean away = visibleItemCount > 0 && firstVisibleItem >= visibleItemCount;
		topImage.setVisibility(away ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		fragment.listView.getRefreshableView().setSelection(0);
		topImage.setVisibility(View.GONE);
	}
}
