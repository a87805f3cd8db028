package com.teldanex.miss8.fragment;

import android.view.View;

/**
 * The seek tab's back-to-top button: brings the grid back to its first row (the advert header).
 */
class BackTopClickListener implements View.OnClickListener {

	private final SeekNewFragment fragment;

	BackTopClickListener(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tagGrid.setSelection(0);
		fragment.backTopButton.setVisibility(View.GONE);
	}
}
