package com.teldanex.miss8.location.bean;

import java.util.List;

/**
 * A tag's page on the seek tab: the tag, whether the user follows it, and its articles (Gson target).
 */
public class TagArticles {

	private Tag tag;
	private boolean followed;
	private List<Article> articles;

	public Tag getTag() {
		return tag;
	}

	public boolean isFollowed() {
		return followed;
	}

	public List<Article> getArticles() {
		return articles;
	}
}
