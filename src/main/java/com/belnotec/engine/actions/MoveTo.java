package com.belnotec.engine.actions;

import com.zentelio.discover.module.BaseNode;

/** Moves the target's x and y to a fixed point over a duration. */
public class MoveTo extends AnimationAction {

	protected float x, y;
	protected float startX, startY;
	protected float deltaX, deltaY;

	private static final ActionResetingPool<MoveTo> pool = new ActionResetingPool<MoveTo>(4, 100) {
		protected MoveTo newObject() {
			return new MoveTo();
		}
	};

	public static MoveTo $(float x, float y, float duration) {
		MoveTo action = pool.obtain();
		action.x = x;
		action.y = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	/**
	 * The move starts from wherever the target is at this moment.
	 */
	public void setTarget(BaseNode target) {
		this.target = target;
		startX = target.x;
		startY = target.y;
		deltaX = x - startX;
		deltaY = y - startY;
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
}
