package com.teldanex.miss8.fragment;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * The seek tab's load of the followed tags. It is made as the load starts, so the fragment knows
 * a load is pending until the answer comes. The tags fill the grid; a failed load with nothing
 * to show puts up the error view and tries again after a delay.
 */
class LoadTagsCallback implements ServerRequests.ResponseCallback<List<Tag>> {

	private final SeekNewFragment fragment;

	LoadTagsCallback(SeekNewFragment fragment) {
		this.fragment = fragment;
		fragment.loadPending = true;
	}

	@Override
	public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
		fragment.loadPending = false;
		if (fragment.getActivity() == null || fragment.tagAdapter == null) {
			return;
		}
		fragment.tagAdapter.setTags(responseObj.getData());
		fragment.setContentVisible(true);
		fragment.updateAddTagHeader();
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

	@Override
	public void onCanceled(ResponseObject<List<Tag>> responseObj) {
		fragment.loadPending = false;
	}
}
