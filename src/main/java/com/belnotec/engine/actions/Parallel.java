package com.belnotec.engine.actions;

import java.util.ArrayList;

import com.zentelio.discover.module.BaseNode;

/** Runs its actions together on the same target; done when all of them are done. */
public class Parallel extends Action {

	protected final ArrayList<Action> actions = new ArrayList<Action>();

	private static final ActionResetingPool<Parallel> pool = new ActionResetingPool<Parallel>(4, 100) {
		protected Parallel newObject() {
			return new Parallel();
		}
	};

	public static Parallel $(Action... actions) {
		Parallel action = pool.obtain();
		for (int i = 0; i < actions.length; i++)
			action.actions.add(actions[i]);
		return action;
	}

	public void setTarget(BaseNode target) {
		for (int i = 0; i < actions.size(); i++)
			actions.get(i).setTarget(target);
	}

	/**
	 * Children that are already done are not acted again.
	 */
	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			if (!action.isDone())
				action.act(delta);
		}
	}

	public boolean isDone() {
		for (int i = 0; i < actions.size(); i++) {
			if (!actions.get(i).isDone())
				return false;
		}
		return true;
	}

	/**
	 * Finishes every child once (their listeners fire first), then this one's listener, then the
	 * pool.
	 */
	public void finish() {
		for (int i = 0; i < actions.size(); i++)
			actions.get(i).finish();
		super.finish();
		pool.free(this);
	}

	public void reset() {
		super.reset();
		actions.clear();
	}
}
