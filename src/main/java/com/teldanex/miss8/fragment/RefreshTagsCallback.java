package com.teldanex.miss8.fragment;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * The seek tab's refresh of the followed tags (when the tab shows again or a screen it opened
 * changed something): the grid takes the new tags; a failed refresh leaves the grid as it is.
 */
class RefreshTagsCallback implements ServerRequests.ResponseCallback<List<Tag>> {

	final SeekNewFragment fragment;

	RefreshTagsCallback(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
		if (fragment.getActivity() == null || fragment.tagAdapter == null) {
			return;
		}
		fragment.tagAdapter.setTags(responseObj.getData());
		fragment.setContentVisible(true);
		fragment.updateAddTagHeader();
	}

	@Override
	public void onPostError(ResponseObject<List<Tag>> responseObj) {
	}
}
