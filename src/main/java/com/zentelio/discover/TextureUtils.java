/*
 * Keeps a process-wide cache of bitmaps keyed by URL, plus a list of nodes that wait for the
 * bitmap at their download URL. When a bitmap arrives through notifyBitmaps, it is stored and
 * pushed into every registered node with the same URL. A node registered later through
 * addDownloadImage picks up a cached bitmap at once. Every method is static synchronized on the
 * class, so one lock guards both collections. dispose drops the node list and recycles and clears
 * every cached bitmap, so nodes must not draw those bitmaps afterwards.
 */
package com.zentelio.discover;

import android.graphics.Bitmap;

import com.belnotec.engine.utils.LogUtils;
import com.zentelio.discover.module.DownloadBaseNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TextureUtils {

	// 通过URL可以获取到生成的纹理 
	private static HashMap<String, Bitmap> managedBitmapMap = new HashMap<String, Bitmap>();
	// 包含下载字段的节点，如果自己的下载字段变化，及时通知
	private static ArrayList<DownloadBaseNode> managedImageArr = new ArrayList<DownloadBaseNode>();
	
	public synchronized static int getBitmapMapSize() {
		return managedBitmapMap.size();
	}
	
	public synchronized static void notifyBitmaps(String url, Bitmap bitmap) {
		// Null or recycled bitmaps are dropped here, so this path never hands one to the cache or
		// to a node.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		managedBitmapMap.put(url, bitmap);
		
		for (int i = managedImageArr.size() - 1; i >= 0; i --) {
			DownloadBaseNode node = managedImageArr.get(i);
			String key = node.getDownloadUrl();
			if (key != null && key.equals(url)) {
				node.setDownloadBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Unlike notifyBitmaps, stores without checking the bitmap and without updating any registered
	 * node.
	 */
	public synchronized static void addBitmapWithUrl(String url, Bitmap bitmap) {
		managedBitmapMap.put(url, bitmap);
	}
	
	public synchronized static Bitmap getBitmapByUrl(String url) {
		return managedBitmapMap.get(url);
	}
	
	public synchronized static void loadBitmaps() {
		Set<String> keys = managedBitmapMap.keySet();
		LogUtils.debug("=== bitmap load " + keys.size());
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			LogUtils.debug("==== url: " + it.next());
		}
	}
	
	/**
	 * 添加带有下载图片的节点
	 */
	public synchronized static void addDownloadImage(DownloadBaseNode node) {
		if (node == null || node.getDownloadUrl() == null) {
			return;
		}
		// Duplicates are not filtered; a node registered twice simply receives the same bitmap
		// twice.
		managedImageArr.add(node);
		// Calling another synchronized method while holding the class lock is fine because Java
		// monitors are reentrant.
		Bitmap bitmap = getBitmapByUrl(node.getDownloadUrl());
		LogUtils.debug("=== " + (bitmap == null) + "  :" + node.getDownloadUrl());
		if (bitmap != null && !bitmap.isRecycled()) {
			node.setDownloadBitmap(bitmap);
		}
	}
	
	public static synchronized void dispose() {
		cleanImage();
		disposeBitmaps();
	}
	
	public static synchronized void cleanImage() {
		managedImageArr.clear();
	}
	
	public static synchronized void disposeBitmaps() {
		LogUtils.debug("===  clean texture ");
		try {
			// The loop only reads the map; clearing happens after it, so iteration never sees the
			// map change under it.
			Set<String> keys = managedBitmapMap.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				Bitmap bitmap = managedBitmapMap.get(it.next());
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
		}
		// Runs even if a recycle call threw, because the catch above swallows the exception.
		managedBitmapMap.clear();
	}
}
