/*
 * Maps an article onto a row of the "article" table through xUtils database annotations. Each
 * @Column field is one column, id is the key column, and articleId is marked unique. Scalar values
 * mirror Article's fields, while Article's list and object values are kept as text.
 * DBArticle(Article) fills a row from an Article using ClickGuard.toJson for that text, and
 * Article(DBArticle) reverses the step with ClickGuard.fromJson. Apart from the constructors, only
 * the setters for ordertime and the _1_2 fields change state.
 */
package com.teldanex.miss8.location.bean;

import com.teldanex.miss8.util.ClickGuard;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "article")
public class DBArticle {
	/**
	 * Not present in Article, so an Article built from this row cannot carry it back.
	 */
	@Id(column = "id")
	private int id;

	private String TAG = "DBArticle";

	/**
	 * The unique constraint means at most one row holds a given articleId. The id column, not this
	 * one, is the table key.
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
	 * Has no counterpart in Article. After construction only setOrdertime writes it, and
	 * Article(DBArticle) never reads it.
	 */
	@Column(column = "ordertime")
	private long ordertime;

	/**
	 * Does not store the given value.
	 */
	public void setAuther(String auther) {
	}

	/**
	 * A double, like the field in Article, so values such as 4 or 5 compare exactly with Article's
	 * DISPLAY_TYPE_ constants.
	 */
	@Column(column = "displayType_1_2")
	private double displayType_1_2;

	/**
	 * Copied as raw text from Article without toJson, since Article already holds it as a string.
	 * Article's parsed caches of it are never stored.
	 */
	@Column(column = "imageUrlList_1_2")
	private String imageUrlList_1_2;

	/**  
	 * displayType_1_2  
	 *  
	 * @return  the displayType_1_2  
	 */
	public double getDisplayType_1_2() {
		return displayType_1_2;
	}

	/**  
	 * displayType_1_2  
	 *  
	 * @param displayType_1_2 the displayType_1_2 to set  
	 */
	public void setDisplayType_1_2(double displayType_1_2) {
		this.displayType_1_2 = displayType_1_2;
	}

	/**  
	 * imageUrlList_1_2  
	 *  
	 * @return  the imageUrlList_1_2  
	 */
	public String getImageUrlList_1_2() {
		return imageUrlList_1_2;
	}

	/**
	 * 
	 * @return the order time
	 */
	public long getOrdertime() {
		return ordertime;
	}

	/**
	 * 
	 * @param ordertime the order time to set
	 */
	public void setOrdertime(long ordertime) {
		this.ordertime = ordertime;
	}

	/**
	 * imageUrlList_1_2
	 *
	 * @param imageUrlList_1_2 the imageUrlList_1_2 to set
	 */
	public void setImageUrlList_1_2(String imageUrlList_1_2) {
		this.imageUrlList_1_2 = imageUrlList_1_2;
	}

	/**
	 * Text form of Article's List<ImageInfo>. It is produced by ClickGuard.toJson in
	 * DBArticle(Article) and parsed back with a List<ImageInfo> type token in Article(DBArticle).
	 */
	@Column(column = "imageUrlList")
	private String imageUrlList;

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

	/**
	 * Leaves every column at its Java default: null text, 0 for the integer fields and 0.0 for
	 * displayType_1_2.
	 */
	public DBArticle() {

	}

	public String getImageUrlList() {
		return imageUrlList;
	}

	@Column(column = "thumb_image")
	private String thumb_image;

	public String getThumb_image() {
		return thumb_image;
	}

	/**
	 * Like imageUrlList and thumb_image, these three hold text. The type each becomes again is
	 * fixed by the TypeToken in Article(DBArticle): List<Object>, ArticleContent and ImageInfo
	 * respectively.
	 */
	@Column(column = "keyWordSource")
	private String keyWordSource;

	@Column(column = "transDetail")
	private String transDetail;

	@Column(column = "imageMiddle")
	private String imageMiddle;

	public String getKeyWordSource() {
		return keyWordSource;
	}

	public String getTransDetail() {
		return transDetail;
	}

	public String getImageMiddle() {
		return imageMiddle;
	}

	/**
	 * Copies the scalar fields and both _1_2 fields, and serializes the JSON-backed fields
	 * (keyWordSource, transDetail, imageUrlList, thumb_image, imageMiddle). id and ordertime stay
	 * at 0 unless set afterwards.
	 */
	public DBArticle(Article article) {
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

		// The _1_2 pair is copied directly rather than serialized, so the stored text matches what
		// Article's lazy getters will parse later.
		this.displayType_1_2 = article.getDisplayType_1_2();
		this.imageUrlList_1_2 = article.getImageUrlList_1_2();
		// Each of these five calls reads a separate Article field, so their order doesn't matter.
		// A type change in Article must be matched by the TypeToken used when reading back.
		this.keyWordSource = ClickGuard.toJson(article.getKeyWordSource());
		this.transDetail = ClickGuard.toJson(article.getTransDetail());
		this.imageUrlList = ClickGuard.toJson(article.getImageUrlList());
		this.thumb_image = ClickGuard.toJson(article.getThumb_image());
		this.imageMiddle = ClickGuard.toJson(article.getImageMiddle());
	}
}
