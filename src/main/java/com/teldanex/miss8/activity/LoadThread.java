package com.teldanex.miss8.activity;

import com.teldanex.miss8.dao.ArticleDao;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.ReadArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the reading history (the articles opened from the news list, the most recent first) off
 * the main thread and hands it to HistoryRead's handler as message 1.
 */
public class LoadThread extends Thread {

	private final HistoryRead activity;

	public LoadThread(HistoryRead activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<Article> articles = new ArrayList<Article>();
		for (ReadArticle read : ArticleDao.getInstance().getReadArticles()) {
			articles.add(new Article(read));
		}
		activity.handler.obtainMessage(HistoryHandler.LOADED, articles).sendToTarget();
	}
}
