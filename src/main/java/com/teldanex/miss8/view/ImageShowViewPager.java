package com.teldanex.miss8.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image browser's pager. A two-finger touch can hand ViewPager a pointer it has lost track of;
 * that touch is dropped instead of crashing the browser.
 */
public class ImageShowViewPager extends ViewPager {

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
