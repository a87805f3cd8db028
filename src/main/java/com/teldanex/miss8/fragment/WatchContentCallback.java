package com.teldanex.miss8.fragment;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.AdvertColumn;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * The watch tab's content reply: its adverts fill the header pager and its indicator. Then, if
 * the list is still empty, the articles load (from the cache, else from the server). A failed
 * request with the list still empty loads the articles and is tried again after a delay.
 */
class WatchContentCallback implements ServerRequests.ResponseCallback<List<AdvertColumn>> {

	private final WatchFragment fragment;

	WatchContentCallback(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostSuccess(ResponseObject<List<AdvertColumn>> responseObj) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.advertAdapter.setAdverts(responseObj.getData());
		fragment.advertIndicator.setCount(fragment.advertAdapter.getCount());
		fragment.advertIndicator.setCurrentItem(fragment.advertPager.getCurrentItem());
		loadArticles();
	}

	@Override
	public void onPostError(ResponseObject<List<AdvertColumn>> responseObj) {
		if (fragment.getActivity() == null) {
			return;
		}
		// Tried again only while there is nothing to show.
		if (fragment.articleAdapter.getCount() == 0) {
			fragment.scheduleReload();
			loadArticles();
		}
	}

	private void loadArticles() {
		if (fragment.articleAdapter.getCount() == 0) {
			fragment.new ArticleLoadTask().execute(false);
		}
	}
}
