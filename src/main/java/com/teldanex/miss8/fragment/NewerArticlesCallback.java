/*
 * Handles the watch list's pull-down request. Progress at 100 ends the pull gesture. Success
 * merges the articles into the list's adapter in MODE_NEWER and reports how many were added.
 * Failure reports a load error. OlderArticlesCallback reuses the fields, the progress handling and
 * showToast, and changes only the success step.
 */
package com.teldanex.miss8.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.activity.base.ResultCallback;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * Pull down on the watch list: the newer articles go on top of the list, and the news toast says
 * how many there were. The pull ends when the request does.
 */
class NewerArticlesCallback implements ResultCallback<List<Article>> {

	final WatchFragment fragment;
	final PullToRefreshBase<ListView> refreshView;

	NewerArticlesCallback(WatchFragment fragment, PullToRefreshBase<ListView> refreshView) {
		this.fragment = fragment;
		this.refreshView = refreshView;
	}

	@Override
	public void onProgress(int percent) {
		// The pull ends through progress rather than through onSuccess or onFailure, so it ends
		// however the request turns out, once it reports 100.
		if (percent >= 100) {
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onSuccess(ResponseObject<List<Article>> result) {
		if (fragment.getActivity() == null) {
			return;
		}
		// The count returned by setArticles chooses the message: 0 gives watch_no_new_articles,
		// and 3 gives watch_new_articles with 3.
		int added = fragment.getArticleAdapter(refreshView).setArticles(result.getData(), result.getBeginId(),
				result.getEndId(), ArticleAdapter.MODE_NEWER);
		showToast(added > 0 ? fragment.getString(R.string.watch_new_articles, added)
				: fragment.getString(R.string.watch_no_new_articles));
	}

	@Override
	public void onFailure(ResponseObject<List<Article>> result) {
		if (fragment.getActivity() != null) {
			showToast(fragment.getString(R.string.watch_load_failed));
		}
	}

	/**
	 * Puts the text into the fragment's one shared newsToast view and shows it.
	 */
	final void showToast(String text) {
		((TextView) fragment.newsToast.getView().findViewById(R.id.news_toast_text)).setText(text);
		fragment.newsToast.show();
	}
}
