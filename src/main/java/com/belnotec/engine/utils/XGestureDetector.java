package com.belnotec.engine.utils;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * 触控事件监测
 * 
 */
public class XGestureDetector {
	/**
	 * 轻按坐标值
	 */
	private int tapSquareCenterX;
	private int tapSquareCenterY;
	/**
	 * 轻按判定区域的半边长
	 */
	private final int tapSquareSize;
	/**
	 * 连续轻按的最大间隔时间（纳秒）
	 */
	private final long tapCountInterval;
	/**
	 *长按的最少时间
	 */
	private final long longPressDuration;
	/**
	 * 最大轻拂时间
	 */
	private long maxFlingDelay;

	/** whether a touch event might be a tap **/
	private boolean inTapSquare;
	/** 是否长按 **/
	private boolean longPressFired;
	/** tap count 在轻拂时间内轻按次数 **/
	private int tapCount;
	/** 最后一个轻按的时间戳 **/
	private long lastTapTime;
	private boolean pinching;

	private final GestureListener listener;

	private boolean panning;
	private final VelocityTracker tracker = new VelocityTracker();
	private Vector2 firstPointer = new Vector2();
	private Vector2 secondPointer = new Vector2();
	private Vector2 initialFirstPointer = new Vector2();
	private Vector2 initialSecondPointer = new Vector2();
	private long gestureStartTime;

	public XGestureDetector(GestureListener listener) {
		// Default values: a 20 pixel half side for the tap square, 0.4 s between taps, 1.5 s for a
		// long press, and 0.15 s as the fling delay.
		this(20, 0.4f, 1.5f, 0.15f, listener);
	}

	public XGestureDetector(int tapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay, GestureListener listener) {
		this.tapSquareSize = tapSquareSize;
		// Converts seconds to nanoseconds. For example, 0.4 becomes 400,000,000.
		this.tapCountInterval = (long) (tapCountInterval * 1000000000l);
		this.longPressDuration = (long) (longPressDuration * 1000000000l);
		this.maxFlingDelay = (long) (maxFlingDelay * 1000000000l);
		this.listener = listener;
	}

	/**
	 * Any action that is not DOWN or MOVE, including cancel, is handled as a touch up.
	 */
	public boolean dispatchTouchEvent(int x, int y, int action, int pointer) {
		if (action == MotionEvent.ACTION_DOWN)
			return touchDown(x, y, pointer);
		else if (action == MotionEvent.ACTION_MOVE) {
			return touchDragged(x, y, pointer);
		} else {
			return touchUp(x, y, pointer);
		}

	}

	/**
	 * 手指放在屏幕上设置初始坐标
	 * 
	 * @param x
	 * @param y
	 * @param pointer
	 * @return
	 */
	public boolean touchDown(int x, int y, int pointer) {
		// Only pointers 0 and 1 are tracked. Other fingers are ignored and never reach the
		// listener.
		if (pointer > 1)
			return false;
		if (pointer == 0) {
			firstPointer.set(x, y);// 第一根手指的点
			// Gesture times come from XInputManager, so setTouchEventTime must be called before
			// dispatching each event.
			gestureStartTime = XInputManager.getInstance().getEventTime();
			tracker.start(x, y, gestureStartTime); // 跟踪器的初始化，以便计算速度

			// This reads XInputManager's touched state, so touched[1] must already be updated
			// before dispatch or a pinch is missed.
			if (XInputManager.getInstance().isTouched(1)) {//两根手指判定
				// 这里判断是缩放，则取消轻抚，双击，长击，拖动 的判定
				inTapSquare = false;
				pinching = true;
				initialFirstPointer.set(firstPointer);
				initialSecondPointer.set(secondPointer);
			} else {
				//这里判断单点是拖动还是双击，长击的
				inTapSquare = true;
				pinching = false;
				longPressFired = false;
				tapSquareCenterX = x;
				tapSquareCenterY = y;
			}
		} else {
			secondPointer.set(x, y);
			inTapSquare = false;
			pinching = true;
			initialFirstPointer.set(firstPointer);
			initialSecondPointer.set(secondPointer);
		}
		return listener.touchDown(x, y, pointer);
	}

	public boolean touchDragged(int x, int y, int pointer) {
		if (pointer > 1)
			return false;
		boolean result = false;
		// While pinching, no tap, pan or long press is reported.
		if (pinching) {
			if (pointer == 0) {
				firstPointer.set(x, y);
			} else {
				secondPointer.set(x, y);
			}
			if (listener != null) {
				result = listener.pinch(initialFirstPointer, initialSecondPointer, firstPointer, secondPointer);
				// The zoom callback gets the starting and current finger distances plus their
				// midpoint. A new midpoint vector is created on every move.
				result |= listener.zoom(initialFirstPointer.dst(initialSecondPointer), firstPointer.dst(secondPointer), new Vector2((firstPointer.x
						+ secondPointer.x) / 2, (firstPointer.y + secondPointer.y) / 2));
			}
		} else {
			tracker.update(x, y, XInputManager.getInstance().getEventTime()); // 速度跟踪器更新，以便计算速度
			// Moving tapSquareSize or more on either axis ends tap candidacy. It stays off until
			// the next single finger down.
			if (inTapSquare && (Math.abs(x - tapSquareCenterX) >= tapSquareSize || Math.abs(y - tapSquareCenterY) >= tapSquareSize)) {
				inTapSquare = false;
			}
			if (!inTapSquare) { // 判定Panning
				panning = true;
				inTapSquare = false;
				result = listener.pan(tracker.lastX, tracker.lastY, tracker.deltaX, tracker.deltaY);
			} else if (!longPressFired && XInputManager.getInstance().getEventTime() - gestureStartTime > longPressDuration) { //判断长按
				longPressFired = true;
				result = listener.longPress(x, y);
			}

		}

		return result;
	}

	public boolean touchUp(int x, int y, int pointer) {
		if (pointer > 1)
			return false;

		panning = false;
		boolean result = false;
		// A tap counts only if the finger stayed inside the square and no long press fired.
		if (inTapSquare & !longPressFired) { // 判断敲击
			// Taps closer together than tapCountInterval raise the count, so a double tap reports
			// count 2. Tap timing uses TimeUtils.nanoTime, not the event time.
			if (TimeUtils.nanoTime() - lastTapTime > tapCountInterval) {
				tapCount = 0;
			}
			tapCount++;
			lastTapTime = TimeUtils.nanoTime();
			// A zero start time makes isLongPressed return false after release.
			gestureStartTime = 0;
			result = listener.tap(tapSquareCenterX, tapSquareCenterY, tapCount);
		} else if (pinching) { // 结束缩放，剩下的手指继续拖动
			pinching = false;
			panning = true;
			// 从仍按着的那根手指重新开始跟踪
			if (pointer == 0) {
				tracker.start((int) secondPointer.x, (int) secondPointer.y, XInputManager.getInstance().getEventTime());
			} else {
				tracker.start((int) firstPointer.x, (int) firstPointer.y, XInputManager.getInstance().getEventTime());
			}
		} else { // 否则检查快速拖动事件
			gestureStartTime = 0;
			long time = XInputManager.getInstance().getEventTime();
			// A fling is reported only if the last tracked move came within maxFlingDelay of
			// release. A finger that rested longer gives no fling.
			if (time - tracker.lastTime < maxFlingDelay) {
				tracker.update(x, y, XInputManager.getInstance().getEventTime());
				result = listener.fling(tracker.getVelocityX(), tracker.getVelocityY());
			}
		}
		return result;
	}

	/**
	 * 是否长按
	 * 
	 * @return whether the user has been pressed for longPressDuration.
	 */
	public boolean isLongPressed() {
		return isLongPressed(longPressDuration / 1000000000f);
	}

	/**
	 * 自定义长按
	 * 
	 * @param duration
	 *            in seconds
	 * @return whether the user has been pressed for the given duration.
	 */
	public boolean isLongPressed(float duration) {
		// gestureStartTime is the event time while now is TimeUtils.nanoTime, so both must share a
		// clock. A start time of zero means no press is active.
		return gestureStartTime != 0 && (TimeUtils.nanoTime() - gestureStartTime) > (long) (duration * 1000000000l);
	}

	public boolean isPanning() {
		return panning;
	}

	/**
	 * Does not clear pinching, longPressFired or tapCount.
	 */
	public void reset() {
		gestureStartTime = 0;
		panning = false;
		inTapSquare = false;
	}

	/**
	 * 手势回调
	 * 
	 */
	public static interface GestureListener {
		public boolean touchDown(int x, int y, int pointer);

		/**
		 * called on tap with a finger or the mouse cursor.
		 * 
		 * @param x
		 *            the x-coordinate
		 * @param y
		 *            the y-coordinate
		 * @param count
		 *            the number of taps
		 * @return whether the event was handled
		 */
		public boolean tap(int x, int y, int count);

		/**
		 * 长击, called when the finger was pressed down for longPressTime.
		 * 当手指长按longPressTime的时候该方法被调用
		 * 
		 * @param x
		 *            the x-coordinate of the long press
		 * @param y
		 *            the y-coordinate of the long press
		 * @return whether the event was handled
		 */
		public boolean longPress(int x, int y);

		/**
		 * 轻拂某物后 called when the user dragged a finger over the screen and lifted it.
		 * 
		 * @param velocityX
		 *            velocity along x per second
		 * @param velocityY
		 *            velocity along y per second
		 * @return whether the event was handled
		 */
		public boolean fling(float velocityX, float velocityY);

		/**
		 * 拖动
		 * 
		 * called when the user drags a finger over the screen.
		 * 
		 * @param x
		 *            x-coordinate of the mouse pointer
		 * @param y
		 *            y-coordinate of the mouse pointer
		 * @param deltaX
		 *            the difference between the last drag dx
		 * @param deltaY
		 *            the difference between the last drag dy
		 * @return whether the event was handled
		 */
		public boolean pan(int x, int y, int deltaX, int deltaY);

		public boolean zoom(float initialDistance, float distance, Vector2 middlePoint);

		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);
	}

	/**
	 * 简单的GestureListener callback.
	 * 
	 */
	public static class GestureAdapter implements GestureListener {
		@Override
		public boolean touchDown(int x, int y, int pointer) {
			return false;
		}

		@Override
		public boolean tap(int x, int y, int count) {
			return false;
		}

		@Override
		public boolean longPress(int x, int y) {
			return false;
		}

		@Override
		public boolean fling(float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean pan(int x, int y, int deltaX, int deltaY) {
			return false;
		}

		@Override
		public boolean zoom(float originalDistance, float currentDistance, Vector2 middlePoint) {
			return false;
		}

		@Override
		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			return false;
		}
	}

	/**
	 * 追踪所需的组件确定一个游标或手指的速度。
	 * 
	 */
	static class VelocityTracker {
		/**
		 * Keeps the last 10 move deltas in a ring. Velocity is the mean delta divided by the mean
		 * interval in seconds. For example, 10 pixels every 16 ms gives 625 pixels per second.
		 */
		int sampleSize = 10;
		int lastX, lastY;
		int deltaX, deltaY;
		long lastTime;
		int numSamples;
		float[] meanX = new float[sampleSize];
		float[] meanY = new float[sampleSize];
		long[] meanTime = new long[sampleSize];

		public void start(int x, int y, long timeStamp) {
			lastX = x;
			lastY = y;
			deltaX = 0;
			deltaY = 0;
			// Clearing the samples keeps an earlier gesture from affecting this one's velocity.
			numSamples = 0;
			for (int i = 0; i < sampleSize; i++) {
				meanX[i] = 0;
				meanY[i] = 0;
				meanTime[i] = 0;
			}
			lastTime = timeStamp;
		}

		public void update(int x, int y, long timeStamp) {
			deltaX = x - lastX;
			deltaY = y - lastY;
			lastX = x;
			lastY = y;
			long deltaTime = timeStamp - lastTime;
			lastTime = timeStamp;
			// Once 10 samples exist, each new sample overwrites the oldest.
			int index = numSamples % sampleSize;
			meanX[index] = deltaX;
			meanY[index] = deltaY;
			meanTime[index] = deltaTime;
			numSamples++;
		}

		public float getVelocityX() {
			float meanX = getAverage(this.meanX, numSamples);
			// Nanoseconds are converted to seconds here, and with no samples the time average is
			// 0, so 0 is returned.
			float meanTime = getAverage(this.meanTime, numSamples) / 1000000000.0f;
			if (meanTime == 0)
				return 0;
			return meanX / meanTime;
		}

		public float getVelocityY() {
			float meanY = getAverage(this.meanY, numSamples);
			float meanTime = getAverage(this.meanTime, numSamples) / 1000000000.0f;
			if (meanTime == 0)
				return 0;
			return meanY / meanTime;

		}

		private float getAverage(float[] values, int numSamples) {
			numSamples = Math.min(sampleSize, numSamples);
			float sum = 0;
			for (int i = 0; i < numSamples; i++) {
				sum += values[i];
			}
			// With zero samples this gives NaN, but the velocity getters return 0 before using it.
			return sum / numSamples;
		}

		private long getAverage(long[] values, int numSamples) {
			numSamples = Math.min(sampleSize, numSamples);
			long sum = 0;
			for (int i = 0; i < numSamples; i++) {
				sum += values[i];
			}
			if (numSamples == 0)
				return 0;
			return sum / numSamples;
		}
	}
}
