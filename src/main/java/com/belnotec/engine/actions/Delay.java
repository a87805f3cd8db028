package com.belnotec.engine.actions;

import com.zentelio.discover.module.BaseNode;

/** Waits for a duration and does nothing else; used as a step of a Sequence. */
public class Delay extends Action {

	protected float duration;
	protected float taken;

	private static final ActionResetingPool<Delay> pool = new ActionResetingPool<Delay>(4, 100) {
		protected Delay newObject() {
			return new Delay();
		}
	};

	/**
	 * A zero duration is done on its first act.
	 */
	public static Delay $(float duration) {
		Delay action = pool.obtain();
		action.duration = duration;
		return action;
	}

	public void setTarget(BaseNode target) {
		taken = 0;
	}

	public void act(float delta) {
		taken += delta;
	}

	public boolean isDone() {
		return taken >= duration;
	}

	/**
	 * Returns this instance to the pool, so it must not be used after finish.
	 */
	public void finish() {
		super.finish();
		pool.free(this);
	}
}
