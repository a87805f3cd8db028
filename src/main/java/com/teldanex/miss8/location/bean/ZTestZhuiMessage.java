/*
 * Holds one sample message for a list item: a title, time, site, reply count, star, images, a
 * checked flag and an item type.
 */
package com.teldanex.miss8.location.bean;

/**
 * 测试时候用到的类
 * 
 */
public class ZTestZhuiMessage {
	/**
	 * setType accepts any int, so nothing here keeps type to these two constants.
	 */
	public static final int ITEM_TYPE_VERTICAL = 0;
	public static final int ITEM_TYPE_HORIZONTAL = 1;
	private String Title;
	private String Time;
	private String WebSite;
	private String ReplyCount;
	private String Star;
	private String[] Images;
	/**
	 * checked and type default to false and 0, so a new item reads as unchecked and of type
	 * ITEM_TYPE_VERTICAL.
	 */
	private boolean checked;
	private int type;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Returns the stored array itself with no copy, and setImages stores the caller's array the
	 * same way, so edits made through either side are shared.
	 */
	public String[] getImages() {
		return Images;
	}

	public void setImages(String[] images) {
		Images = images;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getWebSite() {
		return WebSite;
	}

	public void setWebSite(String webSite) {
		WebSite = webSite;
	}

	public String getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	public String getStar() {
		return Star;
	}

	public void setStar(String star) {
		Star = star;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
