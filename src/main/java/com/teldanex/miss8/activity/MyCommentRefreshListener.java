/*
 * Picks which comment page to fetch from the last reply the handler stored and runs the fetch on a
 * worker thread, or sends the handler OFFLINE or NO_MORE instead.
 */
package com.teldanex.miss8.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldanex.miss8.util.ConnectivityUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pulling down fetches the comments afresh, pulling up fetches the next page.
 */
public class MyCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final MyCommentActivity activity;

	public MyCommentRefreshListener(MyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reply yet means the first page; with page number 2 and items left, the next fetch
		// asks for page 3.
		if (activity.response == null) {
			load(0);
		} else if (activity.response.getResidueNum() <= 0) {
			activity.handler.sendEmptyMessage(MyCommentHandler.NO_MORE);
		} else {
			load(activity.response.getPageNum() + 1);
		}
	}

	private void load(int pageIndex) {
		if (!ConnectivityUtil.isNetworkAvailable(activity)) {
			activity.handler.sendEmptyMessage(MyCommentHandler.OFFLINE);
			return;
		}
		// A fresh single-thread executor per load; shutdown lets the submitted task run and then
		// lets its thread end.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new MyCommentLoadTask(activity, pageIndex));
		executor.shutdown();
	}
}
