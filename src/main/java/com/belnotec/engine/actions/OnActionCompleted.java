package com.belnotec.engine.actions;

/** Callback fired once by Action.finish when an action has run to its end. */
public interface OnActionCompleted {

	public void completed(Action action);
}
