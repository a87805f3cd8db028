package com.belnotec.engine.actions;

import com.zentelio.discover.module.BaseNode;

/** Base of the node actions: acted every frame by BaseNode.update, finished once when done. */
public abstract class Action {

	protected OnActionCompleted listener;

	/**
	 * Called when the action starts (by BaseNode.action, or lazily by Sequence). Captures the
	 * target's start state and restarts the clock.
	 */
	public abstract void setTarget(BaseNode target);

	/**
	 * delta is the frame time in seconds.
	 */
	public abstract void act(float delta);

	public abstract boolean isDone();

	/**
	 * Fires the listener. Pooled subclasses call this before freeing themselves.
	 */
	public void finish() {
		if (listener != null)
			listener.completed(this);
	}

	public Action setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Called by ActionResetingPool.obtain, so a reused instance never fires an old listener.
	 */
	public void reset() {
		listener = null;
	}
}
