package com.teldanex.miss8.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.teldanex.miss8.location.bean.Star;

/**
 * A tap on a cover of the scrabble tab's carousel: the Gallery itself scrolls that cover to the
 * centre, where the start button takes it. Only a click on the centred cover is handed on, as a
 * second scroll would carry the carousel one cover beyond the tapped one.
 */
public class CoverFlowItemClickListener implements AdapterView.OnItemClickListener {

	private final ScrabbleFragment fragment;

	public CoverFlowItemClickListener(ScrabbleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Star star = (Star) parent.getItemAtPosition(position);
		if (star != null && position == parent.getSelectedItemPosition()) {
			fragment.selectStar(star);
		}
	}
}
