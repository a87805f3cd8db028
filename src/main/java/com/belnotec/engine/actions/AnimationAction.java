package com.belnotec.engine.actions;

import com.zentelio.discover.module.BaseNode;

/** Base of the timed actions: counts time towards duration and turns it into a 0..1 progress. */
public abstract class AnimationAction extends Action {

	protected float duration;
	protected float invDuration;
	protected float taken;
	protected BaseNode target;
	protected boolean done;
	protected Interpolator interpolator;

	public boolean isDone() {
		return done;
	}

	/**
	 * null (the default after obtain) means linear.
	 */
	public AnimationAction setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	/**
	 * Advances the clock and returns the progress 0..1. Once taken reaches duration (at once for a
	 * zero duration) done is set and the return value is meaningless: callers then write the exact
	 * end state.
	 */
	protected float createInterpolatedAlpha(float delta) {
		taken += delta;
		if (taken >= duration) {
			taken = duration;
			done = true;
			return 1;
		}
		if (interpolator == null)
			return taken * invDuration;
		return interpolator.getInterpolation(taken * invDuration);
	}

	public void reset() {
		super.reset();
		interpolator = null;
		target = null;
	}

	/** Maps linear progress 0..1 to eased progress. */
	public interface Interpolator {

		public float getInterpolation(float input);

		public Interpolator copy();
	}
}
