package com.teldanex.miss8.tagcloud;

import android.view.View;

import com.teldanex.miss8.activity.SeekDetailActivity;
import com.teldanex.miss8.location.bean.Tag;

/**
 * A tap on a word of the tag cloud: opens that tag's articles.
 */
public class TagCloudClickListener implements View.OnClickListener {

	private final SampleTagCloud activity;

	public TagCloudClickListener(SampleTagCloud activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Tag tag = ((TagCloudItem) v.getTag()).getTag();
		activity.startActivity(SeekDetailActivity.createKeywordIntent(activity, tag.getKeyId(), tag.getKeyWord(),
				tag.getKeyType()));
	}
}
