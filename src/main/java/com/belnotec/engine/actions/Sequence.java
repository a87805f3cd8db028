package com.belnotec.engine.actions;

import java.util.ArrayList;

import com.zentelio.discover.module.BaseNode;

/** Runs its actions one after another; each one is bound to the target only when its turn comes. */
public class Sequence extends Action {

	protected final ArrayList<Action> actions = new ArrayList<Action>();
	protected BaseNode target;
	protected int currAction;

	private static final ActionResetingPool<Sequence> pool = new ActionResetingPool<Sequence>(4, 100) {
		protected Sequence newObject() {
			return new Sequence();
		}
	};

	public static Sequence $(Action... actions) {
		Sequence action = pool.obtain();
		for (int i = 0; i < actions.length; i++)
			action.actions.add(actions[i]);
		return action;
	}

	/**
	 * Only the first action is bound now. The others are bound when the one before them is done,
	 * so they start from where it left the target.
	 */
	public void setTarget(BaseNode target) {
		this.target = target;
		currAction = 0;
		if (actions.size() > 0)
			actions.get(0).setTarget(target);
	}

	/**
	 * A child that is done is finished (its listener fires, it goes back to its pool) before the
	 * next one is bound. The next one gets its first act in the following frame.
	 */
	public void act(float delta) {
		if (currAction >= actions.size())
			return;
		Action action = actions.get(currAction);
		action.act(delta);
		if (action.isDone()) {
			action.finish();
			currAction++;
			if (currAction < actions.size())
				actions.get(currAction).setTarget(target);
		}
	}

	public boolean isDone() {
		return currAction >= actions.size();
	}

	/**
	 * The children were finished one by one in act, so only the listener and the pool are left.
	 */
	public void finish() {
		super.finish();
		pool.free(this);
	}

	public void reset() {
		super.reset();
		actions.clear();
		target = null;
		currAction = 0;
	}
}
