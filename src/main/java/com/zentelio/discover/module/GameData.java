/*
 * Serializable record for one question of a round: the star to identify, with its id, name, level
 * and image, plus a relation name, a source URL, a hidden flag and the list of Star choices
 * offered. The accessors store and return values as given, with no checks. toString prints every
 * field, including the choices list.
 */
package com.zentelio.discover.module;

import com.teldanex.miss8.location.bean.Star;

import java.io.Serializable;
import java.util.List;

public class GameData implements Serializable {
	
	/**
	 * Fixed at 1 so serialized instances stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int starId;
	private String starName;
	private int level;
	private String starImage;
	private String relationName;
	private String sourceUrl;
	private boolean hiddenStar;
	
	/**
	 * Held by reference; setChoicesStar keeps the caller's list, so later changes to that list
	 * show here.
	 */
	private List<Star> choicesStar;
	
	public int getStarId() {
		return starId;
	}
	public void setStarId(int starId) {
		this.starId = starId;
	}
	public String getStarName() {
		return starName;
	}
	public void setStarName(String starName) {
		this.starName = starName;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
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
	/**
	 * @return the hiddenStar
	 */
	public boolean isHiddenStar() {
		return hiddenStar;
	}
	/**
	 * @param hiddenStar the hiddenStar to set
	 */
	public void setHiddenStar(boolean hiddenStar) {
		this.hiddenStar = hiddenStar;
	}
	public List<Star> getChoicesStar() {
		return choicesStar;
	}
	public void setChoicesStar(List<Star> choicesStar) {
		this.choicesStar = choicesStar;
	}
	@Override
	public String toString() {
		return "GameData [starId=" + starId + ", starName=" + starName
				+ ", level=" + level + ", starImage=" + starImage
				+ ", relationName=" + relationName + ", sourceUrl=" + sourceUrl
				+ ", hiddenStar=" + hiddenStar + ", choicesStar=" + choicesStar
				+ "]";
	}
	
	
}
