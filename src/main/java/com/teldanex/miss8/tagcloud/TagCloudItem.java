package com.teldanex.miss8.tagcloud;

import com.teldanex.miss8.location.bean.Tag;

/**
 * A tag of the tag cloud: the tag, its weight (a heavier tag shows in larger letters) and its
 * place on the cloud's sphere (a point of the unit sphere, turned as the cloud turns).
 */
public class TagCloudItem {

	final Tag tag;
	final int popularity;
	double x;
	double y;
	double z;

	public TagCloudItem(Tag tag, int popularity) {
		this.tag = tag;
		this.popularity = popularity;
	}

	public Tag getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return "TagCloudItem [tag=" + tag + ", popularity=" + popularity + "]";
	}
}
