package com.teldanex.miss8.location.bean;

import java.io.Serializable;

import com.zentelio.discover.module.GameData;

/**
 * A star (a celebrity) as the carousel, the game and an article's relations show it. It travels in
 * intents and inside GameData, so it stays Serializable.
 */
public class Star implements Serializable {

	private static final long serialVersionUID = 1L;

	private int starId;
	private String starName;
	private String starImage;

	public Star() {
	}

	public Star(int starId, String starName, String starImage) {
		this.starId = starId;
		this.starName = starName;
		this.starImage = starImage;
	}

	public Star(GameData data) {
		this(data.getStarId(), data.getStarName(), data.getStarImage());
	}

	public int getStarId() {
		return starId;
	}

	public String getStarName() {
		return starName;
	}

	public String getStarImage() {
		return starImage;
	}

	@Override
	public String toString() {
		return "Star [starId=" + starId + ", starName=" + starName + ", starImage=" + starImage + "]";
	}
}
