/*
 * Each page is a new ImageView made when the pager asks for a position and dropped when the pager
 * lets go of it; its picture is loaded from the page's address by the shared ImageLoader.
 */
package com.teldanex.miss8.activity.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The image browser's pages: one image per address, fitted to the screen on black.
 */
public class ImageAdapter extends PagerAdapter {

	private final Context context;
	/**
	 * The caller's list itself is kept, so the page count follows it; a change to it needs
	 * notifyDataSetChanged.
	 */
	private final ArrayList<String> urlList;

	public ImageAdapter(Context context, ArrayList<String> urlList) {
		this.context = context;
		this.urlList = urlList;
	}

	@Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page's key is its ImageView itself, as instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.BLACK);
		// The page must be in the container before it is returned.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(urlList.get(position), imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
