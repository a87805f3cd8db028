/*
 * Camera node holding a view position and a zoom factor; each update copies the node's x and y
 * into position after the base update, and drawing does nothing.
 */
package com.belnotec.engine.utils;

import android.graphics.Canvas;

import com.badlogic.gdx.math.Vector2;
import com.zentelio.discover.module.BaseNode;

/**
 * 摄像机
 * 
 */
public class XCamera extends BaseNode {
	/**
	 * 观察点坐标
	 */
	public Vector2 position= new Vector2();
	/**
	 * 缩放值
	 */
	public float zoom = 1;
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// 同步观察点坐标
		position.x = x;
		position.y = y;
	}
	
	@Override
	public void draw(Canvas canvas) {

	}
}
