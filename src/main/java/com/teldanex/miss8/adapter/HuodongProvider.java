/*
 * Feeds a list view one row per Huodong, showing its title and summary. The list is kept as given,
 * not copied, so getCount and getView read it live; getHuodong returns the same element as
 * getItem, but typed.
 */
package com.teldanex.miss8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Huodong;

import java.util.List;

/**
 * The rows of the activities list: each activity's title and what it is about.
 */
public class HuodongProvider extends BaseAdapter {

	private final Context context;
	private final List<Huodong> huodongs;

	public HuodongProvider(Context context, List<Huodong> huodongs) {
		this.context = context;
		this.huodongs = huodongs;
	}

	public Huodong getHuodong(int position) {
		return huodongs.get(position);
	}

	@Override
	public int getCount() {
		return huodongs.size();
	}

	@Override
	public Object getItem(int position) {
		return huodongs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflates item_huodong only when no recycled row is passed in; a reused row has both
		// texts overwritten below.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_huodong, parent, false);
		}
		Huodong huodong = huodongs.get(position);
		((TextView) row.findViewById(R.id.huodong_title)).setText(huodong.getTitle());
		((TextView) row.findViewById(R.id.huodong_summary)).setText(huodong.getSummary());
		return row;
	}
}
