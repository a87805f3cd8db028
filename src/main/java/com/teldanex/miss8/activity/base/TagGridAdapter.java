package com.teldanex.miss8.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The seek tab's grid of followed tags: one cell a tag (its word, and a badge with its count of
 * new articles). It holds no cell while no tag is followed (the tab shows its add-tag header
 * then). The seek tab's "new" dot shows while a followed tag has new articles.
 */
public class TagGridAdapter extends BaseAdapter {

	private static final int[] CELL_COLORS = { R.color.seek_tag_cell_1, R.color.seek_tag_cell_2,
			R.color.seek_tag_cell_3, R.color.seek_tag_cell_4 };

	private final Context context;
	private final BaseFragment.BaseFragmentCallback callback;
	private final ArrayList<Tag> tags = new ArrayList<Tag>();

	public TagGridAdapter(Context context, BaseFragment.BaseFragmentCallback callback, DisplayImageOptions displayOptions) {
		this.context = context;
		this.callback = callback;
	}

	/** Shows these tags in place of the ones shown so far (null shows none). */
	public void setTags(List<Tag> list) {
		tags.clear();
		if (list != null) {
			tags.addAll(list);
		}
		notifyDataSetChanged();
		boolean hasNew = false;
		for (Tag tag : tags) {
			hasNew |= tag.getNewCount() > 0;
		}
		if (callback != null) {
			callback.setNewHint("seek_fragment", hasNew);
		}
	}

	/** The followed tags, in the grid's order (an ArrayList: callers pass it on in intents). */
	public List<Tag> getTags() {
		return tags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.seek_tag_grid_item, parent, false);
		TextView name = (TextView) cell.findViewById(R.id.seek_tag_name);
		TextView newCount = (TextView) cell.findViewById(R.id.seek_tag_new_count);
		Tag tag = tags.get(position);
		name.setText(tag.getKeyWord());
		cell.setBackgroundResource(CELL_COLORS[position % CELL_COLORS.length]);
		newCount.setText(String.valueOf(tag.getNewCount()));
		newCount.setVisibility(tag.getNewCount() > 0 ? View.VISIBLE : View.GONE);
		return cell;
	}
}
