package com.zentelio.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Star;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrabble tab's carousel: one cover per star, its picture (loaded from its URL) over its
 * name. The list comes from the server (setDatas); a star chosen elsewhere can be inserted.
 */
public class ScrabbleGalleryAdapter extends FancyCoverFlowAdapter {

	private final LayoutInflater inflater;
	private final DisplayImageOptions options;
	private List<Star> datas = new ArrayList<Star>();

	public ScrabbleGalleryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tupudefault)
				.showImageForEmptyUri(R.drawable.tupudefault)
				.showImageOnFail(R.drawable.tupudefault)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** Replaces the stars shown (null shows none). */
	public void setDatas(List<Star> stars) {
		datas = stars == null ? new ArrayList<Star>() : new ArrayList<Star>(stars);
		notifyDataSetChanged();
	}

	public List<Star> getDatas() {
		return datas;
	}

	/** The position of the star with star's id, or -1. */
	public int getIndexFormStars(Star star) {
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getStarId() == star.getStarId()) {
				return i;
			}
		}
		return -1;
	}

	/** Inserts star at position (kept within the list) and returns the position it got. */
	public int addNewStar(int position, Star star) {
		int index = Math.max(0, Math.min(position, datas.size()));
		datas.add(index, star);
		notifyDataSetChanged();
		return index;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Star getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).getStarId();
	}

	@Override
	public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
		ViewHolder holder;
		if (reusableView == null) {
			reusableView = inflater.inflate(R.layout.scrabble_gallery_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) reusableView.findViewById(R.id.scrabble_star_image);
			holder.name = (TextView) reusableView.findViewById(R.id.scrabble_star_name);
			reusableView.setTag(holder);
		} else {
			holder = (ViewHolder) reusableView.getTag();
		}
		Star star = datas.get(position);
		holder.name.setText(star.getStarName());
		ImageLoader.getInstance().displayImage(star.getStarImage(), holder.image, options);
		return reusableView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
