/*
 * Drives XGestureDetector through the shared XInputManager with an adapter that records each
 * callback as a string, so a test can check which gestures fired and with what values. setUp
 * resets the input manager and starts a test clock. The event helper moves that clock forward,
 * stores the event time and the pointer's touched flag on the input manager, and only then
 * dispatches to the detector. Each test then checks the recorded calls and isPanning.
 */
package com.belnotec.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XGestureDetectorTest {
	/**
	 * Nanoseconds in one millisecond; event multiplies afterMs by it to advance now, which is on
	 * the System.nanoTime scale (50 ms adds 50,000,000).
	 */
	private static final long MS = 1000000L;

	/**
	 * Calls in the order the detector made them, for example "pan 50,0" or "zoom 100->200"; JUnit
	 * 4 makes a new test instance for each test, so the list starts empty.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final XInputManager input = XInputManager.getInstance();
	private XGestureDetector detector;
	private long now;

	@Before
	public void setUp() {
		// The input manager is a shared instance, so it is initialised before each test builds its
		// own detector.
		input.init();
		// The clock starts at real time and only moves when event adds to it, so the gaps between
		// events are exact.
		now = System.nanoTime();
		detector = new XGestureDetector(new XGestureDetector.GestureAdapter() {
			@Override
			public boolean tap(int x, int y, int count) {
				calls.add("tap " + count);
				return true;
			}

			@Override
			public boolean pan(int x, int y, int deltaX, int deltaY) {
				calls.add("pan " + deltaX + "," + deltaY);
				return true;
			}

			@Override
			public boolean fling(float velocityX, float velocityY) {
				calls.add("fling");
				return true;
			}

			@Override
			public boolean zoom(float initialDistance, float distance, Vector2 middlePoint) {
				// Distances are cut to whole pixels so a pinch can be compared as plain text.
				calls.add("zoom " + (int) initialDistance + "->" + (int) distance);
				return true;
			}
		});
	}

	/** Feeds one event the way GameView does: the time and the touched state first. */
	private void event(int x, int y, int action, int pointer, long afterMs) {
		now += afterMs * MS;
		input.setTouchEventTime(now);
		// A down sets the pointer's touched flag and an up clears it; a move leaves it as it is.
		if (action == MotionEvent.ACTION_DOWN)
			input.touched[pointer] = true;
		else if (action == MotionEvent.ACTION_UP)
			input.touched[pointer] = false;
		detector.dispatchTouchEvent(x, y, action, pointer);
	}

	@Test
	public void slowDragPansWithoutFling() {
		// Down at (100,100) and a move 50 ms later to (150,100) give a pan of deltaX 50 and deltaY
		// 0.
		event(100, 100, MotionEvent.ACTION_DOWN, 0, 0);
		event(150, 100, MotionEvent.ACTION_MOVE, 0, 50);
		assertTrue(detector.isPanning());
		// The finger rests 500 ms before lifting, and the test expects exactly one call, the pan,
		// with no fling.
		event(150, 100, MotionEvent.ACTION_UP, 0, 500);
		assertEquals(1, calls.size());
		assertTrue(calls.get(0).startsWith("pan 50,0"));
		assertFalse(detector.isPanning());
	}

	@Test
	public void secondFingerPinchesInsteadOfPanning() {
		// The second finger lands 100 px from the first, so moving it to (300,100) gives a
		// distance of 200 and the zoom reads "zoom 100->200".
		event(100, 100, MotionEvent.ACTION_DOWN, 0, 0);
		event(200, 100, MotionEvent.ACTION_DOWN, 1, 10);
		event(300, 100, MotionEvent.ACTION_MOVE, 1, 10);
		assertEquals("zoom 100->200", calls.get(calls.size() - 1));
		assertFalse(detector.isPanning());
		// Lifting the second finger leaves finger 0 down, so the detector goes back to panning; no
		// tap or fling may appear at any point.
		event(300, 100, MotionEvent.ACTION_UP, 1, 10);
		assertTrue(detector.isPanning());
		for (String call : calls)
			assertFalse(call, call.startsWith("tap") || call.startsWith("fling"));
	}
}
