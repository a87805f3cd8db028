package com.teldanex.miss8.dao;

import com.teldanex.miss8.location.bean.ReadArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading history: articles the user opened (table readrtical), newest first. The watch list
 * empties it once it holds more than 100 entries.
 */
public class ArticleDao {

	private static ArticleDao instance;

	public static synchronized ArticleDao getInstance() {
		if (instance == null)
			instance = new ArticleDao();
		return instance;
	}

	private ArticleDao() {
	}

	/** Every read article, the most recently read first. */
	public List<ReadArticle> getReadArticles() {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null)
			return new ArrayList<ReadArticle>();
		return db.findAll(ReadArticle.class, null, null, "id DESC", 0);
	}

	/** Records an opened article; reading it again moves it to the top (one row per articleId). */
	public boolean save(ReadArticle readArticle) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db != null && readArticle != null && db.saveOrReplace(readArticle);
	}

	/** Empties the history. */
	public boolean deleteAll() {
		BeanDatabase db = BeanDatabase.getInstance();
		return db != null && db.delete(ReadArticle.class, null, null) >= 0;
	}
}
