/*
 * Models one article in memory and converts it to and from its stored forms. The ReadArticle and
 * DBArticle constructors copy scalar fields one for one. They turn stored list and object data
 * back into ImageInfo lists, a keyword-source list, an ArticleContent and a middle image, using
 * ClickGuard.fromJson with Gson TypeToken types; DBArticle's constructor from Article goes the
 * other way with ClickGuard.toJson. The _1_2 image text is kept raw and parsed only on demand,
 * into either one ImageInfo or a list. Each parsed form is cached until setImageUrlList_1_2
 * replaces the text.
 */
package com.teldanex.miss8.location.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.util.ClickGuard;
import com.teldanex.miss8.util.LogUtil;

import java.util.List;

public class Article {
	/**
	 * These are doubles so they compare directly with displayType_1_2, which is a double, unlike
	 * the int displayType.
	 */
	public static final double DISPLAY_TYPE_ONE_IMAGE = 4;
	public static final double DISPLAY_TYPE_COUPLE_IMAGES = 5;

	/**
	 * Intended values for level. setLevel and the constructors accept any int, so only 0 to 3
	 * match one of these.
	 */
	public static final int LEVEL_NORMAL = 0;
	public static final int LEVEL_HEADLINE = 1;
	public static final int LEVEL_HOT = 2;
	public static final int LEVEL_SECRETS = 3;
	/**
	 * Per-instance log tag, used by the DBArticle constructor.
	 */
	private String TAG = "Article";
	private String articleId;
	private String title;
	private String keyWord;
	private String keyId;
	private int keyType;
	private String domain;
	private String domainId;
	private String sourceUrl;
	private String shareUrl;
	/**
	 * Protected, so subclasses can reach the list directly. The two copying constructors build it
	 * through ClickGuard.fromJson.
	 */
	protected List<ImageInfo> imageUrlList;
	private int commentCount;
	private int praiseCount;
	private int treadCount;
	private int headCount;
	private int level;
	private String displayUrl;
	private int displayType;
	private String articleType;
	private String crawlTime;

	/**
	 * Has only a getter in this class. It gets its value from the ReadArticle or DBArticle
	 * constructor and otherwise stays 0.0.
	 */
	private double displayType_1_2;
	/**
	 * Raw text, never parsed on assignment. Parsing waits for the getters further down, so a
	 * malformed value causes no error until one of them runs.
	 */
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
	 * imageUrlList_1_2  
	 *  
	 * @return  the imageUrlList_1_2  
	 */
	public String getImageUrlList_1_2() {
		return imageUrlList_1_2;
	}

	/**  
	 * imageUrlList_1_2  
	 *  
	 * @param imageUrlList_1_2 the imageUrlList_1_2 to set  
	 */
	public void setImageUrlList_1_2(String imageUrlList_1_2) {
		// Both caches are cleared together with the text. Without this, a getter that had already
		// parsed the old text would keep returning that stale result.
		this.imageUrlList_1_2 = imageUrlList_1_2;
		this.imageUrlInfo_1_2 = null;
		this.imageUrlInfoList_1_2 = null;
	}

	private String auther;
	private ArticleContent transDetail;
	private String rowKey;
	private String domainName;
	private String time;
	private String ontologyType;
	private int contentType;
	private long loadtime;
	private List<ImageInfo> thumb_image;
	private List<Object> keyWordSource;
	/**
	 * Not copied by any constructor or by DBArticle(Article), so each new Article parses the text
	 * afresh on first use.
	 */
	private ImageInfo imageUrlInfo_1_2;

	/**  
	 * imageUrlInfo_1_2, parsed lazily from imageUrlList_1_2  
	 *  
	 * @return  the imageUrlInfo_1_2  
	 */
	public ImageInfo getImageUrlInfo_1_2() {
		// Parses imageUrlList_1_2 as a single object on first call and caches the result. A JSON
		// array fails here and only parses in getImageUrlInfoList_1_2; a JSON object does the
		// reverse. A parse failure prints the stack trace and returns null. Because the cache
		// stays null, the next call parses again. setImageUrlList_1_2 clears both cached values.
		if (imageUrlInfo_1_2 == null)
			try {
				Gson gson = new Gson();
				// Gson returns null for null input rather than throwing, so an Article with no
				// _1_2 text gets null here without a printed stack trace.
				imageUrlInfo_1_2 = gson.fromJson(imageUrlList_1_2, ImageInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return imageUrlInfo_1_2;
	}

	public List<ImageInfo> getImageUrlInfoList_1_2() {
		// Same cache-then-parse shape as getImageUrlInfo_1_2, but targeting a list. The two caches
		// are independent, so the same text can succeed in one and fail in the other.
		if (imageUrlInfoList_1_2 == null)
			try {
				// The anonymous TypeToken subclass keeps the full type List<ImageInfo>. With the
				// raw List class, Gson would fill the list with its own map objects instead of
				// ImageInfo.
				imageUrlInfoList_1_2 = new Gson().fromJson(imageUrlList_1_2, new TypeToken<List<ImageInfo>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		return imageUrlInfoList_1_2;
	}

	private List<ImageInfo> imageUrlInfoList_1_2;
	private ImageInfo imageMiddle;

	/**  
	 * imageMiddle  
	 *  
	 * @return  the imageMiddle  
	 */
	public ImageInfo getImageMiddle() {
		return imageMiddle;
	}

	/**  
	 * imageMiddle  
	 *  
	 * @param imageMiddle the imageMiddle to set  
	 */
	public void setImageMiddle(ImageInfo imageMiddle) {
		this.imageMiddle = imageMiddle;
	}

	/**  
	 * contentType  
	 *  
	 * @return  the contentType  
	 */
	public int getContentType() {
		return contentType;
	}

	/**  
	 * contentType  
	 *  
	 * @param contentType the contentType to set  
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Copies every scalar and the raw _1_2 fields as they are, then rebuilds the five structured
	 * fields from the ReadArticle values. The _1_2 caches start null and fill on first use.
	 */
	public Article(ReadArticle article) {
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
		// A TypeToken subclass is needed because a generic type such as List<ImageInfo> has no
		// Class object. The cast then gives the result its static type.
		this.imageUrlList = (List<ImageInfo>) ClickGuard.fromJson(article.getImageUrlList(), new TypeToken<List<ImageInfo>>() {
		}.getType());
		this.thumb_image = (List<ImageInfo>) ClickGuard.fromJson(article.getThumb_image(), new TypeToken<List<ImageInfo>>() {
		}.getType());
		this.keyWordSource = (List<Object>) ClickGuard.fromJson(article.getKeyWordSource(), new TypeToken<List<Object>>() {
		}.getType());
		this.transDetail = (ArticleContent) ClickGuard.fromJson(article.getTransDetail(), new TypeToken<ArticleContent>() {
		}.getType());
		this.imageMiddle = (ImageInfo) ClickGuard.fromJson(article.getImageMiddle(), new TypeToken<ImageInfo>() {
		}.getType());
	}

	/**
	 * Inverse of DBArticle(Article): scalars copy straight across, and the five text columns that
	 * ClickGuard.toJson wrote are read back with matching TypeToken types. The row's id and
	 * ordertime have no field here and are dropped.
	 */
	public Article(DBArticle dbArticle) {
		this.articleId = dbArticle.getArticleId();
		this.title = dbArticle.getTitle();
		this.keyWord = dbArticle.getKeyWord();
		this.keyId = dbArticle.getKeyId();
		this.keyType = dbArticle.getKeyType();
		this.domain = dbArticle.getDomain();
		this.domainId = dbArticle.getDomainId();
		this.sourceUrl = dbArticle.getSourceUrl();
		this.shareUrl = dbArticle.getShareUrl();
		this.commentCount = dbArticle.getCommentCount();
		this.praiseCount = dbArticle.getPraiseCount();
		this.treadCount = dbArticle.getTreadCount();
		this.headCount = dbArticle.getHeadCount();
		this.level = dbArticle.getLevel();
		this.displayUrl = dbArticle.getDisplayUrl();
		this.displayType = dbArticle.getDisplayType();
		this.articleType = dbArticle.getArticleType();
		this.crawlTime = dbArticle.getCrawlTime();
		this.auther = dbArticle.getAuther();
		this.rowKey = dbArticle.getRowKey();
		this.domainName = dbArticle.getDomainName();
		this.time = dbArticle.getTime();
		this.ontologyType = dbArticle.getOntologyType();
		this.contentType = dbArticle.getContentType();
		this.loadtime = dbArticle.getLoadtime();
		this.displayType_1_2 = dbArticle.getDisplayType_1_2();

		// Logged after the assignment above. Placed before it, the log would always show the
		// default 0.0.
		LogUtil.log(TAG, "displayType_1_2:" + displayType_1_2);

		this.imageUrlList_1_2 = dbArticle.getImageUrlList_1_2();
		// Each TypeToken here must stay in step with the type written by ClickGuard.toJson in
		// DBArticle(Article). For example, imageUrlList is written from a List<ImageInfo> and read
		// back as List<ImageInfo>.
		this.imageUrlList = (List<ImageInfo>) ClickGuard.fromJson(dbArticle.getImageUrlList(), new TypeToken<List<ImageInfo>>() {
		}.getType());
		this.thumb_image = (List<ImageInfo>) ClickGuard.fromJson(dbArticle.getThumb_image(), new TypeToken<List<ImageInfo>>() {
		}.getType());

		this.keyWordSource = (List<Object>) ClickGuard.fromJson(dbArticle.getKeyWordSource(), new TypeToken<List<Object>>() {
		}.getType());
		this.transDetail = (ArticleContent) ClickGuard.fromJson(dbArticle.getTransDetail(), new TypeToken<ArticleContent>() {
		}.getType());
		this.imageMiddle = (ImageInfo) ClickGuard.fromJson(dbArticle.getImageMiddle(), new TypeToken<ImageInfo>() {
		}.getType());
	}

	/**
	 * Leaves all fields at their defaults: null references, 0 numbers and null caches. Every
	 * getter returns null or 0 until something is set.
	 */
	public Article() {
	}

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
	 * Returns the stored list itself, so changes a caller makes to it show in this Article and in
	 * any later DBArticle built from it.
	 */
	public List<ImageInfo> getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(List<ImageInfo> imageUrlList) {
		this.imageUrlList = imageUrlList;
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

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getCrawlTime() {
		return crawlTime;
	}

	public void setCrawlTime(String crawlTime) {
		this.crawlTime = crawlTime;
	}

	public List<Object> getKeyWordSource() {
		return keyWordSource;
	}

	public void setKeyWordSource(List<Object> keyWordSource) {
		this.keyWordSource = keyWordSource;
	}

	public String getAuther() {
		return auther;
	}

	public void setAuther(String auther) {
		this.auther = auther;
	}

	public ArticleContent getTransDetail() {
		return transDetail;
	}

	public void setTransDetail(ArticleContent transDetail) {
		this.transDetail = transDetail;
	}

	public String getRowKey() {
		return rowKey;
	}

	public void setRowKey(String rowKey) {
		this.rowKey = rowKey;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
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

	public int getHeadCount() {
		return headCount;
	}

	public void setHeadCount(int headCount) {
		this.headCount = headCount;
	}

	public long getLoadtime() {
		return loadtime;
	}

	public void setLoadtime(long loadtime) {
		this.loadtime = loadtime;
	}

	/**  
	 * thumb_image  
	 *  
	 * @return  the thumb_image  
	 */
	public List<ImageInfo> getThumb_image() {
		return thumb_image;
	}

	/**  
	 * thumb_image  
	 *  
	 * @param thumb_image the thumb_image to set  
	 */
	public void setThumb_image(List<ImageInfo> thumb_image) {
		this.thumb_image = thumb_image;
	}

	/**
	 * Leaves out the _1_2 fields and their parsed caches, so log output built from this string
	 * never shows them.
	 */
	@Override
	public String toString() {
		return "Article [articleId=" + articleId + ", title=" + title + ", keyWord=" + keyWord + ", keyId=" + keyId
				+ ", keyType=" + keyType + ", domain=" + domain + ", domainId=" + domainId + ", sourceUrl=" + sourceUrl
				+ ", shareUrl=" + shareUrl + ", commentCount=" + commentCount + ", praiseCount=" + praiseCount
				+ ", treadCount=" + treadCount + ", headCount=" + headCount + ", level=" + level + ", displayUrl="
				+ displayUrl + ", displayType=" + displayType + ", articleType=" + articleType + ", crawlTime="
				+ crawlTime + ", auther=" + auther + ", rowKey=" + rowKey + ", domainName=" + domainName + ", time="
				+ time + ", ontologyType=" + ontologyType + ", contentType=" + contentType + ", loadtime=" + loadtime
				+ ", imageUrlList=" + imageUrlList + ", thumb_image=" + thumb_image + ", keyWordSource=" + keyWordSource
				+ ", transDetail=" + transDetail + ", imageMiddle=" + imageMiddle + "]";
	}
}
