package com.teldanex.miss8.location.bean;

/**
 * What a share carries: its text, the address of its picture and what the share links to (for an
 * article, the article's id). Left empty, the share is of the app itself.
 */
public class ShareContent {

	private String content;
	private String shareImage;
	private String shareUrl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
