package com.belnotec.engine.actions;

import com.badlogic.gdx.utils.Pool;

/** Pool of actions that resets every instance it hands out. */
public abstract class ActionResetingPool<T extends Action> extends Pool<T> {

	/**
	 * free keeps at most max instances and drops the rest.
	 */
	public ActionResetingPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	@Override
	public T obtain() {
		T action = super.obtain();
		action.reset();
		return action;
	}
}
