package com.teldanex.miss8.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of dots under an advert pager: one dot per advert, the current advert's dot filled
 * white, the others grey. The pager's page listener tells it the count and the current page.
 */
public class CircleAdvertIndicator extends View {

	private static final int COLOR_CURRENT = 0xFFFFFFFF;
	private static final int COLOR_OTHER = 0x88555555;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;
	private int count;
	private int currentItem;

	public CircleAdvertIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		gap = 8 * density;
	}

	/** The number of dots; the current one goes back to the first when it is out of range. */
	public void setCount(int count) {
		this.count = Math.max(count, 0);
		if (currentItem >= this.count) {
			currentItem = 0;
		}
		requestLayout();
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public void setCurrentItem(int item) {
		if (item >= 0 && item < count) {
			currentItem = item;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = count * 2 * radius + Math.max(count - 1, 0) * gap;
		float x = (getWidth() - rowWidth) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentItem ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + gap;
		}
	}
}
