package com.teldanex.miss8.tagcloud;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A 3-D tag cloud: each tag is a word on a sphere, the near ones large and clear, the far ones
 * small and faint. A drag turns the sphere; a tap on a word goes to the click listener, a long
 * press to the select listener. The sphere fits the size given when made; it turns around the
 * middle of the area given to init.
 */
public class TagCloudView extends ViewGroup {

	/** How far (radians) the sphere turns for a drag across its whole width. */
	private static final double TURN_PER_WIDTH = Math.PI;

	private final List<TagCloudItem> items;
	private final int sphereWidth;
	private final int sphereHeight;
	private final int touchSlop;
	private int areaWidth;
	private int areaHeight;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener selectListener;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public TagCloudView(Context context, int width, int height, List<TagCloudItem> items) {
		super(context);
		this.sphereWidth = width;
		this.sphereHeight = height;
		this.items = items;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setChildrenDrawingOrderEnabled(true);
		setBackgroundResource(R.color.tag_cloud_background);
	}

	/** Spreads the tags evenly over the sphere and makes a word for each. */
	public void prepare() {
		removeAllViews();
		int n = items.size();
		for (int i = 0; i < n; i++) {
			// Points of a spiral from pole to pole, the same area apart.
			double y = n == 1 ? 0 : 1 - 2.0 * i / (n - 1);
			double r = Math.sqrt(Math.max(0, 1 - y * y));
			double angle = i * Math.PI * (3 - Math.sqrt(5));
			TagCloudItem item = items.get(i);
			item.x = Math.cos(angle) * r;
			item.y = y;
			item.z = Math.sin(angle) * r;

			TextView word = new TextView(getContext());
			word.setText(item.tag.getKeyWord());
			word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 2 * Math.max(item.popularity, 0));
			word.setTextColor(0xFFFFFFFF - (i % 3) * 0x00202000);
			word.setPadding(8, 4, 8, 4);
			word.setTag(item);
			addView(word);
		}
		applyListeners();
	}

	public void init(int width, int height, TagCloudClickListener clickListener, TagSelectListener selectListener) {
		this.areaWidth = width;
		this.areaHeight = height;
		this.clickListener = clickListener;
		this.selectListener = selectListener;
		applyListeners();
		requestLayout();
	}

	private void applyListeners() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(clickListener);
			getChildAt(i).setOnLongClickListener(selectListener);
		}
	}

	/** Turns the sphere: about the vertical axis by yaw, then about the horizontal axis by pitch. */
	void turn(double yaw, double pitch) {
		double cy = Math.cos(yaw), sy = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
		for (TagCloudItem item : items) {
			double x = item.x * cy + item.z * sy;
			double z = -item.x * sy + item.z * cy;
			double y = item.y * cp - z * sp;
			item.z = item.y * sp + z * cp;
			item.x = x;
			item.y = y;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(resolveSize(Math.max(areaWidth, sphereWidth), widthMeasureSpec),
				resolveSize(Math.max(areaHeight, sphereHeight), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The middle of init's area, kept inside the view.
		int centerX = Math.min(areaWidth > 0 ? areaWidth : getWidth(), getWidth()) / 2;
		int centerY = Math.min(areaHeight > 0 ? areaHeight : getHeight(), getHeight()) / 2;
		double radiusX = sphereWidth / 2.0;
		double radiusY = sphereHeight / 2.0;
		for (int i = 0; i < getChildCount(); i++) {
			View word = getChildAt(i);
			TagCloudItem item = (TagCloudItem) word.getTag();
			// z from -1 (far) to 1 (near): a little perspective, size and clearness.
			double depth = (item.z + 1) / 2;
			float scale = (float) (0.6 + 0.6 * depth);
			int cx = centerX + (int) (item.x * radiusX * (0.8 + 0.2 * depth));
			int cy = centerY + (int) (item.y * radiusY * (0.8 + 0.2 * depth));
			int w = word.getMeasuredWidth();
			int h = word.getMeasuredHeight();
			word.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
			word.setScaleX(scale);
			word.setScaleY(scale);
			word.setAlpha((float) (0.3 + 0.7 * depth));
		}
	}

	/** The far words are drawn first, so the near ones are on top (and get the touches). */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		Integer[] order = new Integer[childCount];
		for (int k = 0; k < childCount; k++) {
			order[k] = k;
		}
		Arrays.sort(order, new Comparator<Integer>() {

			@Override
			public int compare(Integer a, Integer b) {
				return Double.compare(((TagCloudItem) getChildAt(a).getTag()).z, ((TagCloudItem) getChildAt(b).getTag()).z);
			}
		});
		return order[i];
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int size = Math.max(sphereWidth, 1);
			turn((ev.getX() - lastX) * TURN_PER_WIDTH / size, -(ev.getY() - lastY) * TURN_PER_WIDTH / size);
			lastX = ev.getX();
			lastY = ev.getY();
			return true;
		default:
			dragging = false;
			return true;
		}
	}
}
