package com.teldanex.miss8.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * The answer to the seek tab's follow request: the grid shows the followed tags as the server
 * stored them; a refusal is told in a toast.
 */
class FollowRequestCallback implements ServerRequests.ResponseCallback<List<Tag>> {

	private final SeekNewFragment fragment;

	FollowRequestCallback(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
		if (fragment.getActivity() == null || fragment.tagAdapter == null) {
			return;
		}
		fragment.tagAdapter.setTags(responseObj.getData());
		fragment.updateAddTagHeader();
	}

	@Override
	public void onPostError(ResponseObject<List<Tag>> responseObj) {
		if (fragment.getActivity() != null && responseObj != null && !TextUtils.isEmpty(responseObj.getMessage())) {
			Toast.makeText(fragment.getActivity(), responseObj.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
