package com.teldanex.miss8.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.teldanex.miss8.activity.base.ChannelGridAdapter;

/**
 * A long press in the channel grid: picks up the channel pressed (not one of the first two, which
 * stay in place). Its cell empties, the phone buzzes, and a copy of the cell follows the finger
 * (SeekChannelGridView.startDrag) until the finger lifts. It keeps where the press went down,
 * from the event that installed it.
 */
@Deprecated
class ChannelItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final SeekChannelGridView grid;
	private final int downX;
	private final int downY;
	private final int downRawX;
	private final int downRawY;

	ChannelItemLongClickListener(SeekChannelGridView grid, MotionEvent ev) {
		this.grid = grid;
		// The event is reused by the system once dispatched: its coordinates are kept now.
		downX = (int) ev.getX();
		downY = (int) ev.getY();
		downRawX = (int) ev.getRawX();
		downRawY = (int) ev.getRawY();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= 1 || position == AdapterView.INVALID_POSITION) {
			return false;
		}
		View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
		if (item == null) {
			return false;
		}
		grid.dragStartPosition = position;
		grid.hoverPosition = position;
		grid.dropPosition = position;
		grid.itemWidth = item.getWidth();
		grid.itemHeight = item.getHeight();
		grid.itemCount = grid.getCount();
		grid.touchOffsetX = downX - item.getLeft();
		grid.touchOffsetY = downY - item.getTop();

		Bitmap copy = Bitmap.createBitmap(Math.max(item.getWidth(), 1), Math.max(item.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(copy));
		if (grid.vibrator != null) {
			grid.vibrator.vibrate(50);
		}
		grid.resetDragMode();
		((ChannelGridAdapter) grid.getAdapter()).setDraggedPosition(position);
		item.setVisibility(View.INVISIBLE);
		grid.startDrag(copy, downRawX, downRawY);
		grid.requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
