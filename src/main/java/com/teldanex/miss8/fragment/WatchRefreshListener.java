package com.teldanex.miss8.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the watch list: down loads newer articles, up loads older ones. The ids of the newest
 * and oldest page shown go with the request.
 */
class WatchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final WatchFragment fragment;

	WatchRefreshListener(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadNewArticles(refreshView, fragment.articleAdapter.getBeginId(), fragment.articleAdapter.getEndId());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadOlderArticles(refreshView, fragment.articleAdapter.getBeginId(), fragment.articleAdapter.getEndId());
	}
}
