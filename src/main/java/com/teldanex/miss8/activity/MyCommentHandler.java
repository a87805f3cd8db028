/*
 * Turns the messages of MyCommentLoadTask and MyCommentRefreshListener into the comment list on
 * screen. The latest reply is kept in activity.response, where the refresh listener reads its page
 * number and remaining count to pick the next page. The adapter lives in this handler and wraps
 * activity.comments, so later pages go into that list and the adapter is only notified.
 */
package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.adapter.MyCommentAdapter;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows what MyCommentLoadTask fetched (1): the first page replaces the list, a later page is
 * added below it. An empty list, a refusal, a failure (2) or no network (3) shows the no-data
 * hint; 4 says there is no further page.
 */
public class MyCommentHandler extends Handler {

	static final int LOADED = 1;
	static final int FAILED = 2;
	static final int OFFLINE = 3;
	static final int NO_MORE = 4;

	private final MyCommentActivity activity;
	private MyCommentAdapter adapter;

	public MyCommentHandler(MyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		// Every message, no-more and offline included, ends the pull refresh that may have led to
		// it.
		MyCommentActivity.listView.onRefreshComplete();
		switch (msg.what) {
		case LOADED:
			ResponseObject<List<Map<String, Object>>> reply = (ResponseObject<List<Map<String, Object>>>) msg.obj;
			// Stored before the result check, so even a refused reply becomes the one the next
			// pull up reads.
			activity.response = reply;
			if (reply.result != 1) {
				showHint(reply.message);
				break;
			}
			activity.loadedComments = reply.data != null ? reply.data : new ArrayList<Map<String, Object>>();
			// arg1 is the page index the load task fetched; page 0, or no adapter yet, starts a
			// new list, and any later page is appended.
			if (msg.arg1 == 0 || adapter == null) {
				activity.comments = new ArrayList<Map<String, Object>>(activity.loadedComments);
				adapter = new MyCommentAdapter(activity, activity.comments);
				MyCommentActivity.listView.setAdapter(adapter);
			} else {
				activity.comments.addAll(activity.loadedComments);
				adapter.notifyDataSetChanged();
			}
			if (activity.comments.isEmpty()) {
				showHint(activity.getString(R.string.me_comments_empty));
			} else {
				activity.noDataLayout.setVisibility(View.GONE);
			}
			break;
		case NO_MORE:
			Toast.makeText(activity, R.string.me_list_no_more, Toast.LENGTH_SHORT).show();
			break;
		case FAILED:
			showHint(activity.getString(R.string.me_list_failed));
			break;
		case OFFLINE:
			showHint(activity.getString(R.string.tost_network_unavailable));
			break;
		default:
			break;
		}
	}

	private void showHint(String text) {
		// With comments already listed the text is only toasted, so a failed further page leaves
		// the list visible instead of covering it with the hint.
		if (activity.comments != null && !activity.comments.isEmpty()) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.noDataHint.setText(text);
		activity.noDataLayout.setVisibility(View.VISIBLE);
	}
}
