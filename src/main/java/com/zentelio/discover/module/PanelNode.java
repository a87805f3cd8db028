/*
 * Panel node that takes every touch: all three touch methods return true, and lifting a finger
 * fires the click listener if one is set. Its hit test measures from the origin instead of the
 * node's centre. It draws a rectangle only while alpha is below fully opaque.
 */
package com.zentelio.discover.module;

import android.graphics.Canvas;

import com.belnotec.engine.utils.LogUtils;

public class PanelNode extends BaseNode {

	public PanelNode() {
		
	}
	
	/**
	 * Also copies the alpha into the paint, so the drawn rectangle fades with the node's alpha
	 * value.
	 */
	public void setAlpha(int a) {
		this.a = a;
		paint.setAlpha(a);
	}

	public void draw(Canvas canvas) {
		LogUtils.debug(a + "");
		if (a != 255) {
			// drawRect takes right and bottom edges, so the rectangle spans x to width and y to
			// height.
			canvas.drawRect(x,  y, width, height, paint);
		}
	}

	public boolean touchDown(float x, float y, int pointer) {
		LogUtils.debug("panel node touch down");
		
		return true;
	}

	public boolean touchMove(float x, float y, int pointer) {
		LogUtils.debug("panel node touch move");
		return true;
	}

	public boolean touchUp(float x, float y, int pointer) {
		LogUtils.debug("panel node touch up");
		
		if(click_listener != null)
			click_listener.click(this);
		return true;
	}

	public void touchCancel() {
		is_touching = false;
	}

	public boolean hitTest(float x, float y) {
		if( x < 0 ||  
			y < 0 ||  
			x > width ||  
			y > height) 
			return false; 
		else
			return true;
	}
	
	

}
