package com.teldanex.miss8.fragment;

import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * The seek tab's load of the followed tags. It is made as the load starts, so the fragment knows
 * a load is pending until the answer comes. The tags fill the grid; a failed load with nothing
 * to show puts up the error view and tries again after a delay.
 */
class LoadTagsCallback extends RefreshTagsCallback {

	LoadTagsCallback(SeekNewFragment fragment) {
		super(fragment);
		fragment.loadPending = true;
	}

	@Override
	public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
		fragment.loadPending = false;
		super.onPostSuccess(responseObj);
	}

	@Override
	public void onPostError(ResponseObject<List<Tag>> responseObj) {
		fragment.loadPending = false;
		if (fragment.getActivity() == null || fragment.tagAdapter == null) {
			return;
		}
		if (fragment.tagAdapter.isEmpty()) {
			fragment.setContentVisible(false);
			fragment.scheduleReload();
		}
	}
}
