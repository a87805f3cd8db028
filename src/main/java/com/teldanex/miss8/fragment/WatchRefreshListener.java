package com.teldanex.miss8.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the watch list: down loads newer articles, up loads older ones (ArticleApi knows the
 * feed's edges).
 */
class WatchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final WatchFragment fragment;

	WatchRefreshListener(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadNewArticles(refreshView, null, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadOlderArticles(refreshView, null, null);
	}
}
