/*
 * Wraps a UrlArticle together with two flags recording whether the user has praised or trodden on
 * it. Every article getter and setter here forwards to the wrapped object. Writes therefore go
 * straight into that shared UrlArticle and are seen by anything else holding it, and only the two
 * flags live in the wrapper. The wrapped article must be non-null before any forwarding method is
 * called.
 */
package com.teldanex.miss8.location.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述：带赞、踩状态的UrlArticle包装类
 * 
 */
public class UrlArticlePrise {

	/**
	 * Both flags start false and are independent, and nothing here stops both from being true at
	 * once.
	 */
	private boolean priseed = false;// 是否赞过
	private boolean treaded = false;// 是否踩过
	private UrlArticle urlAtiArticle;

	/**
	 * Rejects a null article even though the message names a tag. Both flags stay false.
	 */
	public UrlArticlePrise(UrlArticle urlArticle) {
		super();
		if (urlArticle == null)
			throw new IllegalArgumentException("tag don't allowed to be null!");
		this.urlAtiArticle = urlArticle;
	}

	/**
	 * This constructor does not check the article for null, so a null passed here surfaces only
	 * when a forwarding method is first called.
	 */
	public UrlArticlePrise(boolean priseed, boolean treaded,
			UrlArticle urlAtiArticle) {
		super();
		this.priseed = priseed;
		this.treaded = treaded;
		this.urlAtiArticle = urlAtiArticle;
	}

	public String getArticleId() {
		return urlAtiArticle.getArticleId();
	}

	public void setArticleId(String articleId) {
		urlAtiArticle.setArticleId(articleId);
	}

	public String getTitle() {
		return urlAtiArticle.getTitle();
	}

	public void setTitle(String title) {
		urlAtiArticle.setTitle(title);
	}

	public String getKeyWord() {
		return urlAtiArticle.getKeyWord();
	}

	public void setKeyWord(String keyWord) {
		urlAtiArticle.setKeyWord(keyWord);
	}

	public String getKeyId() {
		return urlAtiArticle.getKeyId();
	}

	public void setKeyId(String keyId) {
		urlAtiArticle.setKeyId(keyId);
	}

	public int getKeyType() {
		return urlAtiArticle.getKeyType();
	}

	public void setKeyType(int keyType) {
		urlAtiArticle.setKeyType(keyType);
	}

	public String getDomain() {
		return urlAtiArticle.getDomain();
	}

	public void setDomain(String domain) {
		urlAtiArticle.setDomain(domain);
	}

	public String getDomainName() {
		return urlAtiArticle.getDomainName();
	}

	public void setDomainName(String domainName) {
		urlAtiArticle.setDomainName(domainName);
	}

	public String getDomainId() {
		return urlAtiArticle.getDomainId();
	}

	public void setDomainId(String domainId) {
		urlAtiArticle.setDomainId(domainId);
	}

	public String getSourceUrl() {
		return urlAtiArticle.getSourceUrl();
	}

	public void setSourceUrl(String sourceUrl) {
		urlAtiArticle.setSourceUrl(sourceUrl);
	}

	public String getShareUrl() {
		return urlAtiArticle.getShareUrl();
	}

	public void setShareUrl(String shareUrl) {
		urlAtiArticle.setShareUrl(shareUrl);
	}

	public ArrayList<Map<String, Object>> getFormateBody() {
		return urlAtiArticle.getFormateBody();
	}

	public void setFormateBody(ArrayList<Map<String, Object>> formateBody) {
		urlAtiArticle.setFormateBody(formateBody);
	}

	public int getCommentCount() {
		return urlAtiArticle.getCommentCount();
	}

	public void setCommentCount(int commentCount) {
		urlAtiArticle.setCommentCount(commentCount);
	}

	public int getPraiseCount() {
		return urlAtiArticle.getPraiseCount();
	}

	public void setPraiseCount(int praiseCount) {
		urlAtiArticle.setPraiseCount(praiseCount);
	}

	public int getTreadCount() {
		return urlAtiArticle.getTreadCount();
	}

	public void setTreadCount(int treadCount) {
		urlAtiArticle.setTreadCount(treadCount);
	}

	public int getLevel() {
		return urlAtiArticle.getLevel();
	}

	public void setLevel(int level) {
		urlAtiArticle.setLevel(level);
	}

	public String getDisplayUrl() {
		return urlAtiArticle.getDisplayUrl();
	}

	public void setDisplayUrl(String displayUrl) {
		urlAtiArticle.setDisplayUrl(displayUrl);
	}

	public int getDisplayType() {
		return urlAtiArticle.getDisplayType();
	}

	public void setDisplayType(int displayType) {
		urlAtiArticle.setDisplayType(displayType);
	}

	/**
	 * articleType is an int here, whereas ReadArticle stores it as a String.
	 */
	public int getArticleType() {
		return urlAtiArticle.getArticleType();
	}

	public void setArticleType(int articleType) {
		urlAtiArticle.setArticleType(articleType);
	}

	public String getCrawlTime() {
		return urlAtiArticle.getCrawlTime();
	}

	public void setCrawlTime(String crawlTime) {
		urlAtiArticle.setCrawlTime(crawlTime);
	}

	public String getRowKey() {
		return urlAtiArticle.getRowKey();
	}

	public void setRowKey(String rowKey) {
		urlAtiArticle.setRowKey(rowKey);
	}

	public String getTime() {
		return urlAtiArticle.getTime();
	}

	public void setTime(String time) {
		urlAtiArticle.setTime(time);
	}

	public String getOntologyType() {
		return urlAtiArticle.getOntologyType();
	}

	public void setOntologyType(String ontologyType) {
		urlAtiArticle.setOntologyType(ontologyType);
	}

	public boolean isPriseed() {
		return priseed;
	}

	/**
	 * Changes only the flag and leaves praiseCount on the article unchanged. Callers that need
	 * both changed must also call setPraiseCount.
	 */
	public void setPriseed(boolean priseed) {
		this.priseed = priseed;
	}

	public UrlArticle getUrlAtiArticle() {
		return urlAtiArticle;
	}

	/**
	 * Swaps the wrapped article without touching the flags, so the praise and tread state carries
	 * over to the new article. A null passed here bypasses the constructor's check.
	 */
	public void setUrlAtiArticle(UrlArticle urlAtiArticle) {
		this.urlAtiArticle = urlAtiArticle;
	}

	public boolean isTreaded() {
		return treaded;
	}

	/**
	 * Like setPriseed, this leaves treadCount on the article unchanged.
	 */
	public void setTreaded(boolean treaded) {
		this.treaded = treaded;
	}

}
