package com.teldanex.miss8.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (in) or shrinks (out) a view's height between 0 and fromHeight; the watch list runs it on
 * the picture of the row that was read.
 */
class TraceAnimation extends Animation {

	private final View view;
	private final boolean in;
	private final int fromHeight;

	TraceAnimation(WatchFragment fragment, View view, boolean in, int fromHeight) {
		this.view = view;
		this.in = in;
		this.fromHeight = fromHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (fromHeight <= 0) {
			return;
		}
		view.getLayoutParams().height = (int) (fromHeight * (in ? interpolatedTime : 1 - interpolatedTime));
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
