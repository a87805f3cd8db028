package com.teldanex.miss8.dao;

import com.teldanex.miss8.location.bean.DBArticleContent;

/**
 * The article body cache (table articlecontent), one row per article id: the detail page reads it
 * before asking the server, and keeps the heat/comment counts in it up to date.
 */
public class ArticleContentDao {

	private static ArticleContentDao instance;

	public static synchronized ArticleContentDao getInstance() {
		if (instance == null)
			instance = new ArticleContentDao();
		return instance;
	}

	private ArticleContentDao() {
	}

	/** The cached body of the article, or null when it is not cached. */
	public DBArticleContent queryById(String articleId) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db == null ? null : db.findById(DBArticleContent.class, articleId);
	}

	/** Saves the body, replacing an earlier row of the same article. */
	public boolean save(DBArticleContent content) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db != null && content != null && content.getId() != null && db.saveOrReplace(content);
	}

	/** Writes only the named columns (e.g. "commentCount", "heatCount") of the article's row. */
	public boolean update(DBArticleContent content, String... columns) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db != null && content != null && db.update(content, columns);
	}
}
