/*
 * Turns MyTopNewsLoadTask's messages into MyTopNEWSActivity's headline list, with the same steps
 * as MyCommentHandler but NO_MORE and OFFLINE on codes 3 and 4. The adapter and article list live
 * in the screen, and each reply is kept in activity.response even when refused.
 */
package com.teldanex.miss8.activity;

import android.os.Message;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what MyTopNewsLoadTask fetched (1): the first page replaces the list, a later page is
 * added below it. An empty list, a refusal, a failure (2) or no network (4) shows the no-data
 * hint; 3 says there is no further page.
 */
public class MyTopNewsHandler extends Handler {

	static final int LOADED = 1;
	static final int FAILED = 2;
	static final int NO_MORE = 3;
	static final int OFFLINE = 4;

	private final MyTopNEWSActivity activity;

	public MyTopNewsHandler(MyTopNEWSActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		// Called for every message, so any pull that led to it stops showing progress.
		MyTopNEWSActivity.listView.onRefreshComplete();
		switch (msg.what) {
		case LOADED:
			ResponseObject<List<Article>> reply = (ResponseObject<List<Article>>) msg.obj;
			activity.response = reply;
			if (reply.result != 1) {
				showHint(reply.message);
				break;
			}
			// A missing data list counts as an empty page, so the copy and addAll below always get
			// a list.
			List<Article> page = reply.data != null ? reply.data : new ArrayList<Article>();
			// An arg1 of 0, or no adapter yet, builds a new list and adapter; any other arg1
			// appends the page to activity.articles and only notifies the adapter.
			if (msg.arg1 == 0 || activity.articleAdapter == null) {
				activity.articles = new ArrayList<Article>(page);
				activity.articleAdapter = new ArticleAdapter(activity, activity.articles);
				activity.articleAdapter.setShowImages(true);
				MyTopNEWSActivity.listView.setAdapter(activity.articleAdapter);
			} else {
				activity.articles.addAll(page);
				activity.articleAdapter.notifyDataSetChanged();
			}
			if (activity.articles.isEmpty()) {
				showHint(activity.getString(R.string.me_headlines_empty));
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
		// With headlines already shown, a failure or refusal is only toasted and the list stays
		// visible; otherwise the text goes into the no-data hint.
		if (activity.articles != null && !activity.articles.isEmpty()) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.noDataHint.setText(text);
		activity.noDataLayout.setVisibility(View.VISIBLE);
	}
}
