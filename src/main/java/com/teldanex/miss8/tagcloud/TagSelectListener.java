package com.teldanex.miss8.tagcloud;

import android.view.View;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a word of the tag cloud selects that tag to follow: it joins the user's
 * followed tags on the server (if not there yet), and a toast says so.
 */
public class TagSelectListener implements View.OnLongClickListener {

	private final SampleTagCloud activity;

	public TagSelectListener(SampleTagCloud activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		final Tag tag = ((TagCloudItem) v.getTag()).getTag();
		ServerRequests.requestTagUpdate(new Answer() {

			@Override
			public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
				List<Tag> tags = new ArrayList<Tag>(responseObj.getData());
				for (Tag followed : tags) {
					if (followed.getKeyWord() != null && followed.getKeyWord().equals(tag.getKeyWord())) {
						followed(tag);
						return;
					}
				}
				tags.add(tag);
				ServerRequests.requestFollow(Tag.generateFollowRequestJson(tags), new Answer() {

					@Override
					public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
						followed(tag);
					}
				});
			}
		});
		return true;
	}

	private void followed(Tag tag) {
		Toast.makeText(activity, activity.getString(R.string.tag_cloud_following, tag.getKeyWord()), Toast.LENGTH_SHORT)
				.show();
	}

	/** An answer whose failure is told in a toast. */
	private abstract class Answer implements ServerRequests.ResponseCallback<List<Tag>> {

		@Override
		public void onPostError(ResponseObject<List<Tag>> responseObj) {
			Toast.makeText(activity, responseObj != null && responseObj.getMessage() != null ? responseObj.getMessage()
					: activity.getString(R.string.seek_follow_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
