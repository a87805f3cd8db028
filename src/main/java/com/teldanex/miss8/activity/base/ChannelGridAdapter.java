package com.teldanex.miss8.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.TagChannel;

import java.util.List;

/**
 * The cells of a channel grid (the channel manager's "mine" and "others"): one a channel, named
 * by its tag. In the "mine" grid the first fixedCount channels stay in place and look apart.
 * While a channel is dragged (setDragFinished(false)) its cell stays empty wherever it moves;
 * each cell is made anew, so no slide animation of a cell is left on another channel.
 */
@Deprecated
public class ChannelGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<TagChannel> channels;
	private final int fixedCount;
	private final int colorRes;
	private boolean dragFinished = true;
	private int draggedPosition = -1;

	public ChannelGridAdapter(Context context, List<TagChannel> channels, int fixedCount, int colorRes) {
		this.context = context;
		this.channels = channels;
		this.fixedCount = fixedCount;
		this.colorRes = colorRes;
	}

	public boolean isFixed(int position) {
		return position < fixedCount;
	}

	public void setDragFinished(boolean dragFinished) {
		this.dragFinished = dragFinished;
	}

	/** The cell of the channel being dragged, left empty until the drag finishes. */
	public void setDraggedPosition(int position) {
		draggedPosition = position;
	}

	/** Moves the channel at from to to; the channels between shift by one. */
	public void exchange(int from, int to) {
		if (from == to || from < 0 || to < 0 || from >= channels.size() || to >= channels.size()) {
			return;
		}
		TagChannel channel = channels.remove(from);
		channels.add(to, channel);
		for (int i = 0; i < channels.size(); i++) {
			channels.get(i).setOrderId(i);
		}
		draggedPosition = to;
		notifyDataSetChanged();
	}

	public void add(TagChannel channel) {
		channel.setOrderId(channels.size());
		channels.add(channel);
		notifyDataSetChanged();
	}

	public TagChannel remove(int position) {
		TagChannel channel = channels.remove(position);
		notifyDataSetChanged();
		return channel;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public TagChannel getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = LayoutInflater.from(context).inflate(R.layout.seek_channel_item, parent, false);
		TextView name = (TextView) cell.findViewById(R.id.seek_channel_name);
		name.setText(channels.get(position).getName());
		name.setBackgroundResource(isFixed(position) ? R.color.seek_channel_fixed : colorRes);
		if (!dragFinished && position == draggedPosition) {
			cell.setVisibility(View.INVISIBLE);
		}
		return cell;
	}
}
