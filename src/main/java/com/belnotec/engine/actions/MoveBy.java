package com.belnotec.engine.actions;

import com.zentelio.discover.module.BaseNode;

/** Moves the target's x and y by a fixed offset over a duration. */
public class MoveBy extends AnimationAction {

	protected float initialX, initialY;
	protected float startX, startY;
	protected float deltaX, deltaY;
	protected float x, y;

	private static final ActionResetingPool<MoveBy> pool = new ActionResetingPool<MoveBy>(4, 100) {
		protected MoveBy newObject() {
			return new MoveBy();
		}
	};

	public static MoveBy $(float x, float y, float duration) {
		MoveBy action = pool.obtain();
		action.initialX = x;
		action.x = x;
		action.initialY = y;
		action.y = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	/**
	 * The offset counts from the target's position at this moment.
	 */
	public void setTarget(BaseNode target) {
		this.target = target;
		startX = target.x;
		startY = target.y;
		deltaX = initialX;
		deltaY = initialY;
		x = startX + deltaX;
		y = startY + deltaY;
		taken = 0;
		done = false;
	}

	public void act(float delta) {
		float percent = createInterpolatedAlpha(delta);
		if (done) {
			target.x = x;
			target.y = y;
		} else {
			target.x = startX + deltaX * percent;
			target.y = startY + deltaY * percent;
		}
	}

	/**
	 * Returns this instance to the pool, so it must not be used after finish.
	 */
	public void finish() {
		super.finish();
		pool.free(this);
	}

	public Action copy() {
		MoveBy copy = $(initialX, initialY, duration);
		if (interpolator != null) copy.setInterpolator(interpolator.copy());
		return copy;
	}
}
