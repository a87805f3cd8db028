package com.teldanex.miss8.view;

import android.view.animation.Animation;

import com.teldanex.miss8.activity.base.ChannelGridAdapter;

/**
 * The slide of a channel making room for the dragged one. While cells slide, the grid takes no
 * new place for the drag; when the slide of the cell at the drop place ends, the dragged channel
 * moves there in the adapter, and the drag goes on from that place.
 */
@Deprecated
class MoveAnimationListener implements Animation.AnimationListener {

	private final SeekChannelGridView grid;

	MoveAnimationListener(SeekChannelGridView grid) {
		this.grid = grid;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		grid.reorderLocked = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.toString().equals(grid.lastAnimationInfo)) {
			((ChannelGridAdapter) grid.getAdapter()).exchange(grid.dragStartPosition, grid.dropPosition);
			grid.dragStartPosition = grid.dropPosition;
			grid.hoverPosition = grid.dropPosition;
			grid.reorderLocked = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
