/*
 * Both pull directions start a new LoadThread that reads the whole history again; there is no
 * paging, and HistoryHandler ends the refresh state when the list arrives.
 */
package com.teldanex.miss8.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the reading history at either end reads it again.
 */
public class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final HistoryRead activity;

	public HistoryRefreshListener(HistoryRead activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new LoadThread(activity).start();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new LoadThread(activity).start();
	}
}
