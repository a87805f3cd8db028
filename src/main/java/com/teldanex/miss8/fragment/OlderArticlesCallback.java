package com.teldanex.miss8.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * Pull up on the watch list: the older articles go below the list; when there are none the news
 * toast says so. The pull ends when the request does.
 */
class OlderArticlesCallback extends NewerArticlesCallback {

	OlderArticlesCallback(WatchFragment fragment, PullToRefreshBase<ListView> refreshView) {
		super(fragment, refreshView);
	}

	@Override
	public void onSuccess(ResponseObject<List<Article>> result) {
		if (fragment.getActivity() == null) {
			return;
		}
		int added = fragment.getArticleAdapter(refreshView).setArticles(result.getData(), result.getBeginId(),
				result.getEndId(), ArticleAdapter.MODE_OLDER);
		if (added == 0) {
			showToast(fragment.getString(R.string.watch_no_older_articles));
		}
	}
}
