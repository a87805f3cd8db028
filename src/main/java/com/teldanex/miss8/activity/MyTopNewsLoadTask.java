package com.teldanex.miss8.activity;

import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * Fetches one page (pageIndex from 0) of the user's headlines, the articles the user gave heat to,
 * and hands the reply to MyTopNEWSActivity's handler: message 1, or 2 when the request failed.
 */
public class MyTopNewsLoadTask implements Runnable {

	private final MyTopNEWSActivity activity;
	private final int pageIndex;

	public MyTopNewsLoadTask(MyTopNEWSActivity activity) {
		this(activity, 0);
	}

	public MyTopNewsLoadTask(MyTopNEWSActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		ArticleApi api = activity.articleService != null ? activity.articleService : new ArticleApi();
		ResponseObject<List<Article>> reply = api.getMyTopArticles(pageIndex, activity.requestParam);
		if (reply == null) {
			activity.handler.sendEmptyMessage(MyTopNewsHandler.FAILED);
			return;
		}
		activity.handler.obtainMessage(MyTopNewsHandler.LOADED, pageIndex, 0, reply).sendToTarget();
	}
}
