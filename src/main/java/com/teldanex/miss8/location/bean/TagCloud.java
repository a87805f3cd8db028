/*
 * Groups a list of tags with a tag count and a background image URL.
 */
package com.teldanex.miss8.location.bean;

import java.util.List;

/**
 * 标签云
 * 
 */
public class TagCloud {
	private List<Tag> tagList;// 一个标签云中所有标签
	/**
	 * tagNum is stored on its own and setTagList does not update it, so it can differ from
	 * tagList.size() unless both are set together.
	 */
	private int tagNum;// 标签个数
	private String tagCloudBackgroundURL;// 标签云的背景URL
	public List<Tag> getTagList() {
		return tagList;
	}
	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}
	public int getTagNum() {
		return tagNum;
	}
	public void setTagNum(int tagNum) {
		this.tagNum = tagNum;
	}
	public String getTagCloudBackgroundURL() {
		return tagCloudBackgroundURL;
	}
	public void setTagCloudBackgroundURL(String tagCloudBackgroundURL) {
		this.tagCloudBackgroundURL = tagCloudBackgroundURL;
	}
}
