package com.teldanex.miss8.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the picture of the row that was read once its animation is over.
 */
class TraceAnimationListener implements Animation.AnimationListener {

	private final WatchFragment fragment;

	TraceAnimationListener(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.traceImage != null) {
			fragment.traceImage.setVisibility(View.GONE);
			fragment.traceImage.setImageDrawable(null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
