/*
 * Lazily created shared instance that maps platform pointer ids onto 20 slots, records each slot's
 * touch state and stores the time of the current touch event, which the gesture detector reads.
 */
package com.belnotec.engine.utils;

public class XInputManager {
	public static final int MAX_TOUCH_INDEX = 20;
	
	private static XInputManager _instance; // 单例引用

	public boolean[] touched; // touched状态，下标为手指ID
	public int[] realId; // 触摸点

	private long eventTime; // 触摸事件的真实时间

	public static XInputManager getInstance() {
		if (_instance == null)
			_instance = new XInputManager();
		return _instance;
	}

	private XInputManager() {
		touched = new boolean[MAX_TOUCH_INDEX];
		realId = new int[MAX_TOUCH_INDEX];
		init();
	}

	/**
	 * Clears every slot to untouched with id -1, the marker getFreePointerIndex searches for.
	 */
	public void init() {
		for (int i = 0; i < MAX_TOUCH_INDEX; i++) {
			touched[i] = false;
			realId[i] = -1;
		}
	}

	/**
	 * Returns the lowest slot whose id is -1, or -1 when all 20 slots are taken.
	 */
	public int getFreePointerIndex() {
		int len = realId.length;
		for (int i = 0; i < len; i++) {
			if (realId[i] == -1) {
				return i;
			}
		}
		return -1;
	}
	
	public int lookUpPointerIndex(int pointerId) {
		int len = realId.length;
		for (int i = 0; i < len; i++) {
			if (realId[i] == pointerId)
				return i;
		}
		return -1;
	}

	public void setTouchEventTime(long time) {
		eventTime = time;
	}

	public boolean isTouched(int pointer) {
		// An index outside 0..19 reports untouched instead of throwing.
		return pointer >= 0 && pointer < MAX_TOUCH_INDEX && touched[pointer];
	}

	public long getEventTime() {
		return eventTime;
	}
}
