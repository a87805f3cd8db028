package com.teldanex.miss8.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.teldanex.miss8.location.bean.Tag;

/**
 * A tap in the seek tab's tag grid: a tag opens its articles.
 */
class TagItemClickListener implements AdapterView.OnItemClickListener {

	private final SeekNewFragment fragment;

	TagItemClickListener(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid counts its header rows too: its own item lookup skips them.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Tag) {
			fragment.openTagDetail((Tag) item);
		}
	}
}
