package com.teldanex.miss8.dao;

import com.teldanex.miss8.location.bean.DBArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch list kept offline (table article): the articles last fetched, in the order they were
 * saved. Saving records the time under ConfigStore key "1", which the watch list uses to let the
 * cache expire.
 */
public class ArticleCache {

	/** ConfigStore key of the time the cache was last filled. */
	public static final String TIME_KEY = "1";

	private static ArticleCache instance;

	public static synchronized ArticleCache getInstance() {
		if (instance == null)
			instance = new ArticleCache();
		return instance;
	}

	private ArticleCache() {
	}

	/** The cached articles, oldest saved first. */
	public List<DBArticle> getArticles() {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null)
			return new ArrayList<DBArticle>();
		return db.findAll(DBArticle.class, null, null, "ordertime ASC, id ASC", 0);
	}

	/** Adds (or replaces, by articleId) one article. */
	public boolean save(DBArticle article) {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null || article == null || article.getArticleId() == null || !db.saveOrReplace(article))
			return false;
		ConfigStore.getInstance().setLastTime(TIME_KEY, System.currentTimeMillis());
		return true;
	}

	/** Drops the article from the cache; true when a row was removed. */
	public boolean delete(String articleId) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db != null && articleId != null
				&& db.delete(DBArticle.class, "articleId=?", new String[] { articleId }) > 0;
	}

	/** Empties the cache. */
	public void clear() {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db != null)
			db.delete(DBArticle.class, null, null);
	}
}
