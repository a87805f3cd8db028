/*
 * Records an article the user has read as a row of the readrtical table, mapped by xUtils
 * annotations. Rows are built by the constructor that takes an Article, which copies every shown
 * field in one pass. The two _1_2 fields are the only ones that setters here change, so a record
 * is otherwise fixed once built. Getters return the stored values as they are, including the JSON
 * text columns.
 */
package com.teldanex.miss8.location.bean;

import com.teldanex.miss8.util.ClickGuard;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "readrtical")
public class ReadArticle {

	/**
	 * Neither constructor sets the int key, so a newly built record carries 0 here until something
	 * else assigns it.
	 */
	@Id(column = "id")
	private int id;

	/**
	 * Marked unique, so the table can hold at most one row per article id. The value comes
	 * straight from Article.getArticleId.
	 */
	@Column(column = "articleId")
	@Unique
	private String articleId;

	@Column(column = "title")
	private String title;

	@Column(column = "keyWord")
	private String keyWord;

	@Column(column = "keyId")
	private String keyId;

	@Column(column = "keyType")
	private int keyType;

	@Column(column = "domain")
	private String domain;

	@Column(column = "domainId")
	private String domainId;

	@Column(column = "sourceUrl")
	private String sourceUrl;

	@Column(column = "shareUrl")
	private String shareUrl;

	@Column(column = "commentCount")
	private int commentCount;

	@Column(column = "praiseCount")
	private int praiseCount;

	@Column(column = "treadCount")
	private int treadCount;

	@Column(column = "headCount")
	private int headCount;

	@Column(column = "level")
	private int level;

	@Column(column = "displayUrl")
	private String displayUrl;

	@Column(column = "displayType")
	private int displayType;

	@Column(column = "articleType")
	private String articleType;

	@Column(column = "crawlTime")
	private String crawlTime;

	@Column(column = "auther")
	private String auther;

	@Column(column = "rowKey")
	private String rowKey;

	@Column(column = "domainName")
	private String domainName;

	@Column(column = "time")
	private String time;

	@Column(column = "ontologyType")
	private String ontologyType;

	@Column(column = "contentType")
	private int contentType;
	@Column(column = "loadtime")
	private long loadtime;

	/**
	 * Copied without conversion. These two are the only fields whose setters here change them.
	 */
	@Column(column = "displayType_1_2")
	private double displayType_1_2;
	@Column(column = "imageUrlList_1_2")
	private String imageUrlList_1_2;

	/**
	 * These five columns are Strings even where the Article value is a list or picture object.
	 * Readers must parse the text themselves, because the getters return it unparsed.
	 */
	@Column(column = "keyWordSource")
	private String keyWordSource;
	@Column(column = "transDetail")
	private String transDetail;
	@Column(column = "imageUrlList")
	private String imageUrlList;
	@Column(column = "thumb_image")
	private String thumb_image;
	@Column(column = "imageMiddle")
	private String imageMiddle;
	
	public String getTransDetail() {
		return transDetail;
	}

	/**
	 * Leaves every field at its Java default of 0, 0.0 or null.
	 */
	public ReadArticle() {

	}

	/**
	 * Snapshots the article's fields at the moment of the call. Later changes to the article do
	 * not reach this record. keyWordSource, transDetail and the pictures (imageUrlList,
	 * thumb_image, imageMiddle) are turned into JSON text.
	 */
	public ReadArticle(Article article) {
		this.articleId = article.getArticleId();
		this.title = article.getTitle();
		this.keyWord = article.getKeyWord();
		this.keyId = article.getKeyId();
		this.keyType = article.getKeyType();
		this.domain = article.getDomain();
		this.domainId = article.getDomainId();
		this.sourceUrl = article.getSourceUrl();
		this.shareUrl = article.getShareUrl();
		this.commentCount = article.getCommentCount();
		this.praiseCount = article.getPraiseCount();
		this.treadCount = article.getTreadCount();
		this.headCount = article.getHeadCount();
		this.level = article.getLevel();
		this.displayUrl = article.getDisplayUrl();
		this.displayType = article.getDisplayType();
		this.articleType = article.getArticleType();
		this.crawlTime = article.getCrawlTime();
		this.auther = article.getAuther();
		this.rowKey = article.getRowKey();
		this.domainName = article.getDomainName();
		this.time = article.getTime();
		this.ontologyType = article.getOntologyType();
		this.contentType = article.getContentType();
		this.loadtime = article.getLoadtime();
		this.displayType_1_2 = article.getDisplayType_1_2();
		this.imageUrlList_1_2 = article.getImageUrlList_1_2();
		this.keyWordSource = ClickGuard.toJson(article.getKeyWordSource());
		this.transDetail = ClickGuard.toJson(article.getTransDetail());
		this.imageUrlList = ClickGuard.toJson(article.getImageUrlList());
		this.thumb_image = ClickGuard.toJson(article.getThumb_image());
		this.imageMiddle = ClickGuard.toJson(article.getImageMiddle());
	}

	public double getDisplayType_1_2() {
		return displayType_1_2;
	}

	public void setDisplayType_1_2(double displayType_1_2) {
		this.displayType_1_2 = displayType_1_2;
	}

	public String getImageUrlList_1_2() {
		return imageUrlList_1_2;
	}

	public void setImageUrlList_1_2(String imageUrlList_1_2) {
		this.imageUrlList_1_2 = imageUrlList_1_2;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getTitle() {
		return title;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getKeyId() {
		return keyId;
	}

	public int getKeyType() {
		return keyType;
	}

	public String getDomain() {
		return domain;
	}

	public String getDomainId() {
		return domainId;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getTreadCount() {
		return treadCount;
	}

	public int getHeadCount() {
		return headCount;
	}

	public int getLevel() {
		return level;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public int getDisplayType() {
		return displayType;
	}

	public String getArticleType() {
		return articleType;
	}

	public String getCrawlTime() {
		return crawlTime;
	}

	public String getAuther() {
		return auther;
	}

	public void setAuther(String auther) {
	}

	public String getRowKey() {
		return rowKey;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getTime() {
		return time;
	}

	public String getOntologyType() {
		return ontologyType;
	}

	public int getContentType() {
		return contentType;
	}

	public long getLoadtime() {
		return loadtime;
	}

	public String getImageUrlList() {
		return imageUrlList;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public String getKeyWordSource() {
		return keyWordSource;
	}

	public String getImageMiddle() {
		return imageMiddle;
	}

}
