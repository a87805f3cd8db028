/*
 * Carries one advertisement entry: an image, a title, open and share URLs, a begin and end time, a
 * weight, and a link to content given by type and id. Every field is public and also has a getter
 * and setter, and both routes read and write the same value. Nothing is checked or converted.
 */
package com.teldanex.miss8.location.bean;

public class AdvertColumn {

	/**
	 * Matches the int contentObjectType. No code here checks that the field holds this or any
	 * other listed value.
	 */
	public static final int CONTENT_OBJECT_TYPE_DETAIL = 1;

	/**
	 * 开始时间
	 */
	public String beginTime;
	/**
	 * 1级内容id
	 */
	public int contentId;
	/**
	 * ContentObjectType 是什么类型这里就是对应的id
	 */
	public String contentObjectId;
	/**
	 * 1级内容类型（详细对象内容类型）1详细对象
	 */
	public int contentObjectType;
	/**
	 * 结束时间
	 */
	public String endTime;
	/**
	 * 广告图片地址
	 */
	public String imageStr;
	public String openUrl;

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public String shareUrl;
	public String title;
	public int weight;

	/**
	 * Begin and end times stay raw strings. Nothing here parses them or checks their order.
	 */
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getContentObjectId() {
		return contentObjectId;
	}

	public void setContentObjectId(String contentObjectId) {
		this.contentObjectId = contentObjectId;
	}

	public int getContentObjectType() {
		return contentObjectType;
	}

	public void setContentObjectType(int contentObjectType) {
		this.contentObjectType = contentObjectType;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
