/*
 * Receives the seek tab's advert list. While the fragment is attached and has its advert adapter,
 * it hands the adverts to that adapter and resizes the dot indicator; a failed load changes
 * nothing.
 */
package com.teldanex.miss8.fragment;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.AdvertColumn;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * The seek tab's adverts: they fill the header pager, and the indicator gets one dot each.
 */
class LoadAdvertsCallback implements ServerRequests.ResponseCallback<List<AdvertColumn>> {

	private final SeekNewFragment fragment;

	LoadAdvertsCallback(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostSuccess(ResponseObject<List<AdvertColumn>> responseObj) {
		if (fragment.getActivity() == null || fragment.advertAdapter == null) {
			return;
		}
		fragment.advertAdapter.setAdverts(responseObj.getData());
		fragment.advertIndicator.setCount(fragment.advertAdapter.getCount());
		// The count is set before the position, so the dot for the pager's current page exists
		// when it is marked.
		fragment.advertIndicator.setCurrentItem(fragment.advertViewPager.getCurrentItem());
	}

	@Override
	public void onPostError(ResponseObject<List<AdvertColumn>> responseObj) {
	}
}
