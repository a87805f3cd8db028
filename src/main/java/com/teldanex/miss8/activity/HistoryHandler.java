/*
 * Receives LoadThread's list on the thread whose looper created this handler, stores it in the
 * screen, ends the pull refresh and builds a new adapter each time, so every reload replaces the
 * whole list rather than adding to it.
 */
package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.location.bean.Article;

import java.util.List;

/**
 * Shows the reading history LoadThread read: the list, or the no-data hint when it is empty.
 */
public class HistoryHandler extends Handler {

	static final int LOADED = 1;

	private final HistoryRead activity;

	public HistoryHandler(HistoryRead activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Other message codes are ignored, and nothing touches the views of a screen that is
		// closing.
		if (msg.what != LOADED || activity.isFinishing()) {
			return;
		}
		List<Article> articles = (List<Article>) msg.obj;
		activity.articles = articles;
		HistoryRead.listView.onRefreshComplete();
		activity.adapter = new ArticleAdapter(activity, articles);
		HistoryRead.listView.setAdapter(activity.adapter);
		if (articles.isEmpty()) {
			activity.emptyHint.setText(R.string.me_history_empty);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			activity.emptyLayout.setVisibility(View.GONE);
		}
	}
}
