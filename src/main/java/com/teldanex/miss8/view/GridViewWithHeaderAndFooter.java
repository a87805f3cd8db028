package com.teldanex.miss8.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its cells, each as wide as the grid. A header takes one row:
 * its first cell holds the header, stretched over the row, and the row's other cells are empty
 * spaces of the same height. Headers can be added and removed before or after setAdapter; a
 * header is inside the grid (its getParent() is not null) from addHeaderView until
 * removeHeaderView. Item positions count the header rows, and getItemAtPosition gives null there.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<HeaderHolder> headers = new ArrayList<HeaderHolder>();
	private HeaderAdapter headerAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		HeaderHolder holder = new HeaderHolder(getContext());
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		holder.addView(view);
		headers.add(holder);
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	/** Takes a header out; false when the view is not a header of this grid. */
	public boolean removeHeaderView(View view) {
		for (int i = 0; i < headers.size(); i++) {
			HeaderHolder holder = headers.get(i);
			if (holder.getChildAt(0) == view) {
				holder.removeView(view);
				headers.remove(i);
				if (headerAdapter != null) {
					headerAdapter.notifyDataSetChanged();
				}
				return true;
			}
		}
		return false;
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerAdapter != null) {
			headerAdapter.release();
		}
		headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	/** The number of columns, one while the grid has not worked it out yet. */
	int columns() {
		int columns = getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/** A header's cell: measured as wide as the grid's content, whatever the column width. */
	private final class HeaderHolder extends FrameLayout {

		HeaderHolder(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** An empty cell beside a header, as high as that header so the next row starts below it. */
	private static final class HeaderSpace extends View {

		private final View header;

		HeaderSpace(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/** The grid's adapter: a row a header, then the cells of the adapter given to setAdapter. */
	private final class HeaderAdapter extends BaseAdapter {

		private final ListAdapter adapter;
		private final DataSetObserver observer = new DataSetObserver() {

			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		private int headerPositions() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerPositions() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int inner = position - headerPositions();
			return inner < 0 ? null : adapter.getItem(inner);
		}

		@Override
		public long getItemId(int position) {
			int inner = position - headerPositions();
			return inner < 0 ? -1 : adapter.getItemId(inner);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return headers.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int inner = position - headerPositions();
			return inner >= 0 && adapter.isEnabled(inner);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int inner = position - headerPositions();
			// Header cells are never handed to the adapter's views for reuse.
			return inner < 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(inner);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int inner = position - headerPositions();
			if (inner >= 0) {
				return adapter.getView(inner, convertView, parent);
			}
			HeaderHolder holder = headers.get(position / columns());
			if (position % columns() == 0) {
				return holder;
			}
			return new HeaderSpace(getContext(), holder);
		}
	}
}
