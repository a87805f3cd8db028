package com.teldanex.miss8.location.bean;

import java.util.List;

/**
 * One section of an "about" page (AboutContainerlayout): a title and, by type, a text ("string"),
 * key/value rows ("objArray", each row an AboutInfo of its own) or a list of words ("strArray").
 */
public class AboutInfo {

	private String type;
	private String title;
	private String stringContent;
	private List<AboutInfo> nestContent;
	private List<String> arrayContent;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getStringContent() {
		return stringContent;
	}

	public List<AboutInfo> getNestContent() {
		return nestContent;
	}

	public List<String> getArrayContent() {
		return arrayContent;
	}
}
