/*
 * Holds an image path, an int attention count and a list of AboutInfo entries behind plain getters
 * and setters; setInfo keeps the caller's list itself rather than a copy.
 */
package com.teldanex.miss8.location.bean;

import java.util.List;

public class About {

	private String imagePath;

	private int attentionNum;

	private List<AboutInfo> info;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public List<AboutInfo> getInfo() {
		return info;
	}

	public void setInfo(List<AboutInfo> info) {
		this.info = info;
	}

}
