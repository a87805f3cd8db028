/*
 * Pooled action that moves a node by a relative offset over a duration. $ takes an action from a
 * shared pool and stores the offset. setTarget, called when the action is queued on a node,
 * records the start position and turns the stored offset into an absolute end point. Each act step
 * moves a TuPuNode through its mouse joint target, in physics units divided by
 * PhysicsWorld.WORLD_SCALE, and moves any other node directly. finish returns the action to the
 * pool, so it must not be used afterwards.
 */
package com.zentelio.discover.module;

import com.badlogic.gdx.math.Vector2;
import com.belnotec.engine.actions.Action;
import com.belnotec.engine.actions.ActionResetingPool;
import com.belnotec.engine.actions.AnimationAction;

public class PhysicsMoveBy extends AnimationAction {
    
    protected float initialX, initialY;
    protected float startX, startY;
    protected float deltaX, deltaY;
    protected float x, y;
    
    /**
     * Reused on every step, so no vector is allocated per frame.
     */
    Vector2 temp_vector = new Vector2();

    private static final ActionResetingPool<PhysicsMoveBy> pool = new ActionResetingPool<PhysicsMoveBy> (4, 100) {
        protected PhysicsMoveBy newObject () {
            return new PhysicsMoveBy();
        }
    };

    /**
     * The duration must be non-zero: invDuration is 1/duration, which becomes infinite for 0. For
     * example, $(30, -10, 0.5) sets invDuration to 2.
     */
    public static PhysicsMoveBy $ (float x, float y, float duration) { 
        PhysicsMoveBy action = pool.obtain();
        action.initialX = x;
        action.x = x;
        action.initialY = y;
        action.y = y;
        action.duration = duration;
        action.invDuration = 1 / duration;
        
        return action;
    }

    /**
     * With the target at (100, 200) and an offset of (30, -10), deltaX is 30, deltaY is -10 and
     * the end point becomes (130, 190); taken and done are reset so timing restarts from zero.
     */
    public void setTarget (BaseNode target) {
    	this.target = target;
    	this.startX = this.target.x;
    	this.startY = this.target.y;
    	this.deltaX = this.x;
    	this.deltaY = this.y;
    	x = this.target.x + x;
    	y = this.target.y + y;
        this.taken = 0;
        this.done = false;
    }

    public void act (float delta) {
        float percent = createInterpolatedAlpha(delta);
        
        // Once done, the node goes exactly to the stored end point instead of start plus delta
        // times percent.
        if (done) {
            
        	if (target instanceof TuPuNode) {
        		((TuPuNode) target).setMouseJointTarget(temp_vector.set(x / PhysicsWorld.WORLD_SCALE, y / PhysicsWorld.WORLD_SCALE));
        	} else {
        		target.x = x;
        		target.y = y;
        	}
        	
        } else {
        	
        	// Midway, with percent 0.5, start 100 and delta 30, the target is 115 before scaling
        	// to physics units.
        	if (target instanceof TuPuNode) {
        		((TuPuNode) target).setMouseJointTarget(temp_vector.set((startX + deltaX * percent) / PhysicsWorld.WORLD_SCALE, (startY + deltaY * percent) / PhysicsWorld.WORLD_SCALE));
        	} else {
        		target.x = (startX + deltaX * percent);
        		target.y = startY + deltaY * percent;
        	}
        }
    }

    /**
     * BaseNode.update calls this and then removes the action from its list; after that this
     * instance may be handed out again by $.
     */
    public void finish () {
    	super.finish();
        pool.free(this);
    }

    public Action copy () {
    	// Rebuilt from the original relative offset instead of the absolute end point, so the copy
    	// can be queued on another node, and the interpolator is copied as well.
    	PhysicsMoveBy copy = $(initialX, initialY, duration);
	    if (interpolator != null) copy.setInterpolator(interpolator.copy());
	    return copy;
    }
}
