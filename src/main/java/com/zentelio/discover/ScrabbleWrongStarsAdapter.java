/*
 * Feeds a list of Star entries into an Android list view, one row per star, showing its name in
 * white and its image loaded in the background through Universal Image Loader. The constructor
 * sets up the shared ImageLoader singleton and builds one set of display options that every row
 * reuses. Callers then pass the data in with notifyDataSetChanged(List) before the view asks for
 * rows. Each image is cached in memory and on disk, sub-sampled, decoded as RGB_565 and passed
 * through a processor that crops, scales and rounds it before display.
 */
package com.zentelio.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Star;

import java.util.List;

public class ScrabbleWrongStarsAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * Built once in initImageOptions and shared by every getView call, so all rows get the same
	 * caching, decoding and shaping rules.
	 */
	private DisplayImageOptions mOptions;
	
	/**
	 * initImageLoader runs before initImageOptions. Both run for every new adapter, so each
	 * instance passes its config to ImageLoader again.
	 */
	public ScrabbleWrongStarsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		initImageLoader(context);
		initImageOptions();
	}
	
    /**
     * Applies the library's default configuration to the process-wide ImageLoader; displayImage in
     * getView needs this to have run first.
     */
    void initImageLoader(Context context) {
		ImageLoaderConfiguration config = ImageLoaderConfiguration
    			.createDefault(context);

		ImageLoader.getInstance().init(config);
	}
    
    private void initImageOptions() {
    	
    	// Runs on each decoded bitmap before it is cached in memory, cropping and scaling it to
    	// the star size with a corner value of 12.
    	BitmapProcessor processor = new BitmapProcessor() {
    	    @Override
    	    public Bitmap process(Bitmap bmp) {
    	        return BitmapUtils.createScaleBitmapWithCropAndCorner(bmp, Var.STAR_WIDTH, Var.STAR_HEIGHT, 12);
    	    }
    	};
        
        mOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .resetViewBeforeLoading(true)
        .displayer(new FadeInBitmapDisplayer(200))
        .displayer(new RoundedBitmapDisplayer(15, 3))
        .preProcessor(processor)
        .build();
       
    }
	
	/**
	 * Replaced wholesale by notifyDataSetChanged(List) and null until then, which getCount reports
	 * as zero rows.
	 */
	private List<Star> datas;

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is swapped or reordered.
		return position;
	}
	
	/**
	 * Keeps the caller's list reference and only then triggers the base refresh, which makes the
	 * view query getCount and getView again against the new list.
	 */
	public void notifyDataSetChanged(List<Star> datas) {
		this.datas = datas;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder holder;
        
        // A recycled row already carries its holder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.scrabble_gusses_wrong_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.textView.setText(datas.get(position).getStarName());
        // Runs on every bind, including recycled rows, so the image request always matches the
        // star at this position.
        ImageLoader.getInstance().displayImage(datas.get(position).getStarImage(), holder.imageView, mOptions);
         
		return convertView;
	}
	
	private static class ViewHolder {
        public TuPuImageView imageView;
        public TextView textView;
        
        public ViewHolder(View view) {
            imageView = (TuPuImageView) view.findViewById(R.id.imageView);
            textView = (TextView) view.findViewById(R.id.textView);
            // Set once when the row is created, because the colour never varies between stars.
            textView.setTextColor(Color.WHITE);
        }
    }

}
