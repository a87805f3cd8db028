/*
 * Plain holder for a relation to a star: its id, name, picture, level, relation name and source
 * URL, each a String with a getter and a setter.
 */
package com.teldanex.miss8.location.bean;

/**
 * 关系类
 * 
 */
public class Relation {

	/**
	 * The fields have package access, so other classes in this package can read and write them
	 * without going through the accessors.
	 */
	String starId;// 关系星id
	String starName;// 星的名字
	String level;
	String relationName;// 关系名字
	String starImage;// 星的图片
	String sourceUrl;

	public String getStarId() {
		return starId;
	}

	public void setStarId(String starId) {
		this.starId = starId;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStarImage() {
		return starImage;
	}

	public void setStarImage(String starImage) {
		this.starImage = starImage;
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

}
