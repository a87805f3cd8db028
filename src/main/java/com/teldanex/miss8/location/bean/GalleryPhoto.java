/*
 * Holds one gallery picture whose two public path fields carry JSON text. Each getter parses its
 * text with Gson into an ImageInfo on first use and caches it, so later writes to a path field are
 * not seen once a value is cached.
 */
package com.teldanex.miss8.location.bean;

import com.google.gson.Gson;

/**
 * 图集json解析用到的类<br>
 * 
 */
public class GalleryPhoto {
	private double id;

	public String large_pic_path;
	public String thumb_pic_path;
	private ImageInfo thumbPicInfo;
	private ImageInfo largePicInfo;

	public double getId() {
		return id;
	}

	public void setId(double id) {
		this.id = id;
	}

	public ImageInfo getThumb_pic_path() {
		// Parsing runs only while the cache is null. A parse failure is caught and printed and
		// leaves the cache null, so the next call tries again, and a null path string yields null
		// as Gson does for null input.
		if (thumbPicInfo == null) {
			try {
				Gson gson = new Gson();
				thumbPicInfo = gson.fromJson(thumb_pic_path, ImageInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return thumbPicInfo;
	}

	public ImageInfo getLarge_pic_path() {
		if (largePicInfo == null) {
			try {
				Gson gson = new Gson();
				largePicInfo = gson.fromJson(large_pic_path, ImageInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return largePicInfo;
	}
}
