package com.teldanex.miss8.activity;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.UrlArticle;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * Loads a page of the pets list (ComicActivity) on its own thread: the page older than the
 * request parameters' lastFetchTime (the present moment for the first page). The answer goes to
 * the screen's handler: ComicHandler.LOADED (a first page), MORE (a further page) or FAILED.
 */
class ComicLoadTask extends Thread {

	private final ComicActivity activity;
	private final boolean more;

	ComicLoadTask(ComicActivity activity) {
		this(activity, false);
	}

	ComicLoadTask(ComicActivity activity, boolean more) {
		super("ComicLoadTask");
		this.activity = activity;
		this.more = more;
	}

	@Override
	public void run() {
		ResponseObject<List<UrlArticle>> page = ServerRequests.requestComicArticles(activity.requestParam.getLastFetchTime());
		int what = page == null || page.getResult() != 1 || page.getData() == null ? ComicHandler.FAILED
				: more ? ComicHandler.MORE : ComicHandler.LOADED;
		activity.handler.obtainMessage(what, page).sendToTarget();
	}
}
