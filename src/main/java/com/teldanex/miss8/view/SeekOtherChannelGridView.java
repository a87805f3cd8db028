/*
 * A grid that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2, so all its rows
 * are laid out at full height instead of scrolling inside the grid.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 搜索页下面的 推荐栏目
 */
@Deprecated
public class SeekOtherChannelGridView extends GridView {

	public SeekOtherChannelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
