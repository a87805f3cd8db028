package com.teldanex.miss8.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.teldanex.miss8.location.bean.Star;

/**
 * A tap on a cover of the scrabble tab's carousel brings that star to the centre, where the start
 * button takes it.
 */
public class CoverFlowItemClickListener implements AdapterView.OnItemClickListener {

	private final ScrabbleFragment fragment;

	public CoverFlowItemClickListener(ScrabbleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Star star = (Star) parent.getItemAtPosition(position);
		if (star != null) {
			fragment.selectStar(star);
		}
	}
}
