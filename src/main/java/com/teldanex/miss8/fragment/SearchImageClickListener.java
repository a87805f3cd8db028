package com.teldanex.miss8.fragment;

import android.view.View;

/**
 * The search button of the seek tab's add-tag header: opens the search screen.
 */
class SearchImageClickListener implements View.OnClickListener {

	private final SeekNewFragment fragment;

	SearchImageClickListener(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openSearch();
	}
}
