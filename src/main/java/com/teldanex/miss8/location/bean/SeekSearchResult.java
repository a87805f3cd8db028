package com.teldanex.miss8.location.bean;

import java.util.List;

/**
 * What a search on the seek tab finds: the tags and the articles that hold the words (Gson target).
 */
public class SeekSearchResult {

	private List<Tag> tags;
	private List<Article> articles;

	public List<Tag> getTags() {
		return tags;
	}

	public List<Article> getArticles() {
		return articles;
	}
}
