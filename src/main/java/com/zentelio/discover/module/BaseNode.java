/*
 * Base for drawable scene nodes positioned by their centre, with a size, colour channels,
 * visibility, touch hooks and a queue of timed actions. Subclasses implement draw and may override
 * the touch methods, which return false here. Each frame, callers call update(delta), which
 * advances every queued action and removes the finished ones. hitTest checks a point against the
 * box centred on (x, y).
 */
package com.zentelio.discover.module;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.PooledLinkedList;
import com.belnotec.engine.actions.Action;

public abstract class BaseNode {

	public float x, y, width, height;
	/**
	 * Half sizes cached by setWidthAndHeight; assigning width or height directly leaves these
	 * unchanged, and hitTest uses these.
	 */
	public float width_half, height_half;
	public float rotation;
	public boolean visible = true;
	
	public void setButtonClickListener(ButtonClickListener listener) {
		click_listener = listener;
	}
	
	public abstract void draw(Canvas canvas);

	protected String name;
	protected boolean is_touching = false;
	protected boolean mark_remove = false;
	protected boolean touchable = true;

	protected ButtonClickListener click_listener;

	/**
	 * Colour channels default to 255 each, which is opaque white.
	 */
	public int r = 255;
	public int g = 255;
	public int b = 255;
	public int a = 255;

	public void setColor(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	public void setAlpha(int a) {
		this.a = a;
	}

	public void setWidthAndHeight(float width, float height) {
		this.width = width;
		this.height = height;
		width_half = width/2;
		height_half = height/2;
	}
	
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(Vector2 position) {
		this.x = position.x;
		this.y = position.y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void markToRemove(boolean b) {
		mark_remove = b;
	}

	public boolean isMarkRemove() {
		return mark_remove;
	}

	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean touchMove(float x, float y, int pointer) {
		return false;
	}

	public boolean touchUp(float x, float y, int pointer) {
		return false;
	}

	public void touchCancel() {
		is_touching = false;
	}

	// the node is centred on (x, y)
	public boolean hitTest(float touchX, float touchY) {
		if (touchable == false) {
			return false;
		}
		// Edges count as inside: a node at (100, 50) sized 40 by 20 covers x 80..120 and y 40..60,
		// so a touch at (120, 60) hits and one at (121, 60) misses.
		if( touchX < (x - width_half) ||  
		touchY < (y - height_half) ||  
		touchX > (x + width_half) ||  
		touchY > (y + height_half) ) 
			return false; 
		else
			return true;
	}

	/**
	 * Scratch vector for subclasses, so they can reuse it instead of allocating per frame.
	 */
	protected Vector2 temp_vector = new Vector2();

	protected PooledLinkedList<Action> actions = new PooledLinkedList<Action>(10);

	/**
	 * Binds the action to this node before queuing it, so an action such as PhysicsMoveBy reads
	 * the node's position at the moment it is added.
	 */
	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions () {
		actions.clear();
	}

	/**
	 * Returns true for an empty queue; it shares the list's single iterator with update, so the
	 * two must not interleave.
	 */
	public boolean actionsDone () {
		actions.iter();
		Action action;
		while((action = actions.next()) != null) {
			if(!action.isDone()) return false;
		}
		return true;
	}

	/**
	 * Actions run in the order they were added, and a finished one has finish called and is
	 * removed through the iterator in the same pass.
	 */
	public void update(float delta) {
		actions.iter();
		Action action;
		while((action = actions.next()) != null) {
			action.act(delta);
			if(action.isDone()) {
				action.finish();
				actions.remove();
			}
		}
	}

	public interface ButtonClickListener {
		public void click(BaseNode node);
	}

	protected Paint paint = new Paint();
}
