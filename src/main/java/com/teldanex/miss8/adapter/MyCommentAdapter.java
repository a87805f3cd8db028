package com.teldanex.miss8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldanex.miss8.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of "my comments": what the user wrote, on which article, when, and its praise and
 * replies. Shows the given list itself: a caller may add to it and call notifyDataSetChanged.
 */
public class MyCommentAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> comments;

	public MyCommentAdapter(Context context, List<Map<String, Object>> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_me_comment, parent, false);
		}
		Map<String, Object> comment = comments.get(position);
		((TextView) row.findViewById(R.id.my_comment_content)).setText(text(comment.get("comment")));
		((TextView) row.findViewById(R.id.my_comment_title)).setText(
				context.getString(R.string.me_comment_on, text(comment.get("title"))));
		((TextView) row.findViewById(R.id.my_comment_time)).setText(text(comment.get("time")));
		((TextView) row.findViewById(R.id.my_comment_counts)).setText(context.getString(R.string.me_comment_counts,
				number(comment.get("praiseCount")), number(comment.get("commentCount"))));
		return row;
	}

	private static String text(Object value) {
		return value != null ? value.toString() : "";
	}

	/** Gson reads the counts as Double. */
	private static int number(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
