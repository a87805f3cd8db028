/*
 * Holds one tag category, made of a numeric id, a name and a picture URL. All three are set by the
 * only constructor and can be changed through setters.
 */
package com.teldanex.miss8.location.bean;

import java.io.Serializable;

/**
 * 标签分类
 * 
 */
public class TagClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tagClassName;// 标签分类名称
	private int tagClassID;// 标签分类ID
	private String tagClassPicURL;// 标签分类图片的URL

	/**
	 * Arguments come id first, then name, then picture URL, which differs from the field order.
	 * The class is Serializable with a fixed serialVersionUID of 1.
	 */
	public TagClass(int tagClassID, String tagClassName, String picURL) {
		this.tagClassName = tagClassName;
		this.tagClassID = tagClassID;
		this.tagClassPicURL = picURL;
	}

	public String getTagClassName() {
		return tagClassName;
	}
	public void setTagClassName(String tagClassName) {
		this.tagClassName = tagClassName;
	}
	public int getTagClassID() {
		return tagClassID;
	}
	public void setTagClassID(int tagClassID) {
		this.tagClassID = tagClassID;
	}
	public String getTagClassPicURL() {
		return tagClassPicURL;
	}
	public void setTagClassPicURL(String tagClassPicURL) {
		this.tagClassPicURL = tagClassPicURL;
	}
}
