package com.teldanex.miss8.location.bean;

import java.util.List;

/**
 * The body of an article, sent as an Article's "transDetail" (Gson target): its id (the article id),
 * the HTML content, the thumbnails and the full-size pictures.
 */
public class ArticleContent {

	private String id;
	private String content;
	private List<ImageInfo> thumb_image;
	private List<ImageInfo> image_detail;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public List<ImageInfo> getThumb_image() {
		return thumb_image;
	}

	public List<ImageInfo> getImage_detail() {
		return image_detail;
	}

	@Override
	public String toString() {
		return "ArticleContent [id=" + id + ", thumb_image=" + thumb_image + ", image_detail=" + image_detail + "]";
	}
}
