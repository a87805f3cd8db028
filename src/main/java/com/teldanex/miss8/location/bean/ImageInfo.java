package com.teldanex.miss8.location.bean;

import java.util.List;
import java.util.Map;

/**
 * One picture of an article (Gson target). Its JSON form is what the article page's script gets:
 * "url" (the picture), "url_list" (the same picture at other addresses, each a map with key "url"),
 * "width" and "height".
 */
public class ImageInfo {

	private String url;
	private List<Map<String, Object>> url_list;
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public List<Map<String, Object>> getUrl_list() {
		return url_list;
	}

	@Override
	public String toString() {
		return "ImageInfo [url=" + url + ", width=" + width + ", height=" + height + "]";
	}
}
