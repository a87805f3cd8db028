/*
 * Backs a ViewPager with one page per advert held in a private list. setAdverts replaces the list
 * and notifies the pager, instantiateItem inflates a page and adds it to the container, and
 * destroyItem removes it. A tap on a page builds an intent for the advert's article or its URL,
 * and the page view itself serves as the pager's key object.
 */
package com.teldanex.miss8.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.EnjoyDetail;
import com.teldanex.miss8.activity.WebActivity;
import com.teldanex.miss8.location.bean.AdvertColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an advert pager (watch and seek tabs): each advert's picture with its title. A tap
 * opens the article an advert names (contentObjectType 1) or else its openUrl in WebActivity.
 */
public class AdvertPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<AdvertColumn> adverts = new ArrayList<AdvertColumn>();
	/**
	 * One options object, reused for every picture, keeps loaded images in the memory cache.
	 */
	private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	public AdvertPagerAdapter(Context context) {
		this.context = context;
	}

	/** Shows these adverts in place of the ones shown so far (null shows none). */
	public void setAdverts(List<AdvertColumn> list) {
		adverts.clear();
		if (list != null) {
			adverts.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adverts.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returning POSITION_NONE for every object makes notifyDataSetChanged drop all current pages
	 * instead of keeping pages built from the old list.
	 */
	@Override
	public int getItemPosition(Object object) {
		// The pages are rebuilt whenever the adverts change.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final AdvertColumn advert = adverts.get(position);
		View page = LayoutInflater.from(context).inflate(R.layout.advert_pager_item, container, false);
		((TextView) page.findViewById(R.id.advert_title)).setText(advert.getTitle());
		ImageView image = (ImageView) page.findViewById(R.id.advert_image);
		image.setContentDescription(advert.getTitle());
		// The picture is skipped when the image string is empty or ImageLoader has not been
		// initialised, and the page then shows only its title.
		if (!TextUtils.isEmpty(advert.getImageStr()) && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(advert.getImageStr(), image, imageOptions);
		}
		page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openAdvert(advert);
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private void openAdvert(AdvertColumn advert) {
		Intent intent = null;
		// An article advert needs a non-empty object id. Otherwise, or for other types, openUrl is
		// used, and with neither nothing opens.
		if (advert.getContentObjectType() == AdvertColumn.CONTENT_OBJECT_TYPE_DETAIL
				&& !TextUtils.isEmpty(advert.getContentObjectId())) {
			intent = EnjoyDetail.createIntent(context, advert.getContentObjectId(), "article", 0);
		} else if (!TextUtils.isEmpty(advert.getOpenUrl())) {
			intent = WebActivity.newIntent(context, advert.getOpenUrl());
		}
		if (intent != null) {
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
