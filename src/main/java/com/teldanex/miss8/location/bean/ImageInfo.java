package com.teldanex.miss8.location.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One picture of an article (Gson target). Its JSON form is what the article page's script gets:
 * "url" (the picture), "url_list" (the same picture at other addresses, each a map with key "url"),
 * "width" and "height".
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private List<Map<String, Object>> url_list;
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Map<String, Object>> getUrl_list() {
		return url_list;
	}

	public void setUrl_list(List<Map<String, Object>> url_list) {
		this.url_list = url_list;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "ImageInfo [url=" + url + ", width=" + width + ", height=" + height + "]";
	}
}
