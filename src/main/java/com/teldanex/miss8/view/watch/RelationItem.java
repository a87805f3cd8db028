package com.teldanex.miss8.view.watch;

import android.graphics.Bitmap;

/**
 * One star of RelationView: its name, the label of its line to the centre (none for the centre),
 * its picture once loaded, its slot (0 the centre, 1 to 6 around it) and the picture's address.
 */
public class RelationItem {

	private String name;
	private String title;
	private Bitmap bitmap;
	private int slot;
	private String imageUrl;

	public RelationItem(String name, String title, Bitmap bitmap, int slot, String imageUrl) {
		this.name = name;
		this.title = title;
		this.bitmap = bitmap;
		this.slot = slot;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getSlot() {
		return slot;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
