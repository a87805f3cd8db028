/*
 * Holds one article as plain private properties, each read and written only through its own getter
 * and setter; nothing is checked or converted, so unset strings and the body stay null and unset
 * numbers stay 0.
 */
package com.teldanex.miss8.location.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * An article as the comic/url list sends it (Gson target); UrlArticlePrise wraps it with praise/tread flags.
 */
public class UrlArticle {

	private String articleId;
	private String title;
	private String keyWord;
	private String keyId;
	/**
	 * keyType, displayType and articleType are raw ints; no range or set of allowed values is
	 * enforced here, so any int given is stored as it is.
	 */
	private int keyType;
	private String domain;
	private String domainName;
	private String domainId;
	private String sourceUrl;
	private String shareUrl;
	/**
	 * Each map is one entry of the body, keyed by String with values of any type; the list is held
	 * as given, not copied.
	 */
	private ArrayList<Map<String, Object>> formateBody;
	/**
	 * The three counts are plain ints with no lower bound checked here; a count the reply leaves
	 * out stays 0, so 0 can mean either none or not sent.
	 */
	private int commentCount;
	private int praiseCount;
	private int treadCount;
	private int level;
	private String displayUrl;
	private int displayType;
	private int articleType;
	/**
	 * crawlTime and time are kept as text exactly as set; nothing here parses or checks their
	 * format.
	 */
	private String crawlTime;
	private String rowKey;
	private String time;
	private String ontologyType;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getKeyType() {
		return keyType;
	}

	public void setKeyType(int keyType) {
		this.keyType = keyType;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes this article's body too;
	 * null when never set.
	 */
	public ArrayList<Map<String, Object>> getFormateBody() {
		return formateBody;
	}

	/**
	 * Keeps the caller's list by reference; passing null clears the body.
	 */
	public void setFormateBody(ArrayList<Map<String, Object>> formateBody) {
		this.formateBody = formateBody;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getTreadCount() {
		return treadCount;
	}

	public void setTreadCount(int treadCount) {
		this.treadCount = treadCount;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public String getCrawlTime() {
		return crawlTime;
	}

	public void setCrawlTime(String crawlTime) {
		this.crawlTime = crawlTime;
	}

	public String getRowKey() {
		return rowKey;
	}

	public void setRowKey(String rowKey) {
		this.rowKey = rowKey;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOntologyType() {
		return ontologyType;
	}

	public void setOntologyType(String ontologyType) {
		this.ontologyType = ontologyType;
	}
}
