package com.belnotec.engine.actions;

import com.zentelio.discover.module.PhysicsMoveBy;

/**
 * Moves the target's x and y by an offset over a duration. PhysicsMoveBy does just that for any
 * node but a TuPuNode, and MoveBy moves no TuPuNode.
 */
public class MoveBy {

	public static PhysicsMoveBy $(float x, float y, float duration) {
		return PhysicsMoveBy.$(x, y, duration);
	}
}
