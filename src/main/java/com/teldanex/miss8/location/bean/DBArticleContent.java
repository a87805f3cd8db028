/*
 * Maps one article's stored details to the articlecontent table through xUtils annotations, each
 * annotated field becoming a column of the same name. Counts, keyword sources and pictures are all
 * held as strings. saveData fills the id, body and picture fields from an ArticleContent and
 * passes the pictures through ClickGuard.toJson. The keyword-source list goes the same way through
 * setKeyWordSourceList and comes back through getKeyWordSourceList. Fields that saveData does not
 * touch are filled one by one through the setters.
 */
package com.teldanex.miss8.location.bean;

import com.teldanex.miss8.util.ClickGuard;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 
 * 描述：这是一篇文章的实体类
 * 
 */

@Table(name = "articlecontent")
public class DBArticleContent {
	/**
	 * Primary key of the row. saveData copies it from ArticleContent, so two saves for the same
	 * article carry the same key.
	 */
	@Id(column = "id")
	private String id;
	@Column(column = "sourceUrl")
	private String sourceUrl;

	@Column(column = "keyWord")
	private String keyWord;

	/**
	 * Counts are kept as text and start as "0" rather than null, so a row saved before any count
	 * is set still carries a value.
	 */
	@Column(column = "heatCount")
	private String heatCount = "0";

	@Column(column = "commentCount")
	private String commentCount = "0";

	@Column(column = "content")
	private String content;

	@Column(column = "thumb_image")
	private String thumb_image;

	@Column(column = "image_detail")
	private String image_detail;
	@Column(column = "keyWordSource")
	private String keyWordSource;
	/**
	 * domain and title start as empty strings, while the other string fields start as null.
	 */
	@Column(column = "domain")
	private String domain = "";
	@Column(column = "heardCheck")
	private String heardCheck;
	@Column(column = "title")
	private String title = "";

	public String getHeardCheck() {
		return heardCheck;
	}

	public void setHeardCheck(String heardCheck) {
		this.heardCheck = heardCheck;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Copies only id, content and the two picture fields, and every other field keeps the value it
	 * had before the call. Each picture object is stored as the string ClickGuard.toJson returns
	 * for it.
	 */
	public void saveData(ArticleContent articleContent) {
		this.id = articleContent.getId();
		this.content = articleContent.getContent();
		this.thumb_image = ClickGuard.toJson(articleContent.getThumb_image());
		this.image_detail = ClickGuard.toJson(articleContent.getImage_detail());
	}

	/**
	 * Column names for use in queries. It has entries for nine of the columns and none for id,
	 * domain or title.
	 */
	public static class ColumsName {
		public static final String SOURCEURL = "sourceUrl";
		public static final String KEYWORD = "keyWord";
		public static final String HEATCOUNT = "heatCount";
		public static final String COMMENTCOUNT = "commentCount";
		public static final String CONTENT = "content";
		public static final String THUMB_IMAGE = "thumb_image";
		public static final String IMAGE_DETAIL = "image_detail";
		public static final String KEYWORDSOURCE = "keyWordSource";
		public static final String HEARDCHECK = "heardCheck";
	}

	/**
	 * Writes the same field as setKeyWordSource, so whichever of the two runs last decides the
	 * stored value. The list is stored as the string ClickGuard.toJson returns.
	 */
	public void setKeyWordSourceList(List<Object> keyWordSources) {
		this.keyWordSource = ClickGuard.toJson(keyWordSources);
	}

	/**
	 * Returns null when no keyword source is stored. Otherwise it parses the stored text with
	 * ClickGuard.fromJson into a raw List, so the cast is unchecked and the element types are
	 * whatever that parser produces.
	 */
	public List<Object> getKeyWordSourceList() {
		if (this.keyWordSource != null)
			return (List<Object>) ClickGuard.fromJson(this.keyWordSource, List.class);
		else
			return null;
	}

	/**
	 * @return the commentCount
	 */
	public String getCommentCount() {
		return commentCount;
	}

	/**
	 * @param commentCount
	 *            the commentCount to set
	 */
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * @return the heatCount
	 */
	public String getHeatCount() {
		return heatCount;
	}

	/**
	 * @param heatCount
	 *            the heatCount to set
	 */
	public void setHeatCount(String heatCount) {
		this.heatCount = heatCount;
	}

	/**
	 * @return the sourceUrl
	 */
	public String getSourceUrl() {
		return sourceUrl;
	}

	/**
	 * @param sourceUrl
	 *            the sourceUrl to set
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	/**
	 * @return the keyWord
	 */
	public String getKeyWord() {
		return keyWord;
	}

	/**
	 * @param keyWord
	 *            the keyWord to set
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}

	public String getImage_detail() {
		return image_detail;
	}

	public void setImage_detail(String image_detail) {
		this.image_detail = image_detail;
	}

	public DBArticleContent() {

	}

	public String getKeyWordSource() {
		return keyWordSource;
	}

	public void setKeyWordSource(String keyWordSource) {
		this.keyWordSource = keyWordSource;
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain
	 *            the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public String toString() {

		// Leaves out content, domain, title and heardCheck.
		return "DBArticleContent [id=" + id + ", sourceUrl=" + sourceUrl
				+ ", heatCount=" + heatCount + ", commentCount=" + commentCount
				+ ", keyWord=" + keyWord + ", thumb_image=" + thumb_image
				+ ", image_detail=" + image_detail + ", keyWordSource="
				+ keyWordSource + "]";
	}
}
