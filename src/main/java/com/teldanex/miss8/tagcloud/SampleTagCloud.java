/*
 * Activity that fetches tag clouds on a background thread and shows their tags in a TagCloudView.
 * onCreate takes the request parameters from MainApplication and starts TagCloudLoadTask. The task
 * asks TagCloudService for the clouds and turns up to pageSize tags from each cloud into
 * TagCloudItems, appending them to tagItems. onPostExecute then builds the view from tagItems on
 * the UI thread. The background step writes tags, tagItems and nextIndex, which the activity reads
 * afterwards.
 */
package com.teldanex.miss8.tagcloud;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;

import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.service.TagCloudService;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.TagCloud;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SampleTagCloud extends Activity {
	private static final String LOG_TAG = "SampleTagCloud";

	TagCloudView tagCloudView;
	List<TagCloudItem> tagItems = new ArrayList<TagCloudItem>();

	/**
	 * The most tags turned into items in one call to loadTagItems.
	 */
	private int pageSize = 13;
	private int nextIndex = 0;

	private CommonRequestParam requestParam;
	private TagCloudService tagCloudService;
	private List<Tag> tags = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParam = MainApplication.getInstance().getRequestParam();
		tagCloudService = new TagCloudService();
		// The view is only created once the task finishes, so the activity has no content view
		// until the fetch ends.
		new TagCloudLoadTask().execute();

	}

	/**
	 * The view is given the screen size minus 240 in width and 200 in height. For example, a
	 * 1080x1920 display gives 840x1720. init then receives the full, unreduced size.
	 */
	private void showTagCloud(List<TagCloudItem> items) {
		// 得到显示屏默认显示
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		// 得到当前显示屏的宽度和高度
		int srcWidth = currentDisplay.getWidth() - 240;
		int srcHeight = currentDisplay.getHeight() - 200;
		tagCloudView = new TagCloudView(this, srcWidth, srcHeight, items);
		setContentView(tagCloudView);
		tagCloudView.requestFocus();
		tagCloudView.setFocusableInTouchMode(true);
		tagCloudView.prepare();
		TagCloudClickListener myTagCloudClickListener = new TagCloudClickListener(
				this);
		TagSelectListener myTagSelectListener = new TagSelectListener(this);
		tagCloudView.init(currentDisplay.getWidth(),
				currentDisplay.getHeight(), myTagCloudClickListener,
				myTagSelectListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/*
	 * 每次加载一页(pageSize个)标签
	 */
	private List<TagCloudItem> loadTagItems(int nextIdx) {
		// Appends to tagItems starting at tags index nextIdx; it never clears the list. With 20
		// tags and nextIdx 0, it adds 13 items and sets nextIndex to 13. With 5 tags, it adds 5
		// items and returns early, leaving nextIndex unchanged. tags must be non-null before this
		// is called.
		int count = 0;
		while (count < pageSize) {
			// Running past the end of tags ends the page early and skips the nextIndex update
			// below.
			if (nextIdx + count >= tags.size()) {
				return this.tagItems;
			} else {
				Tag tag = tags.get(nextIdx + count);
				TagCloudItem item = new TagCloudItem(tag, 6);
				tagItems.add(item);
				LogUtil.log(LOG_TAG,this.tagItems == null ? "myTagParentList===null": this.tagItems.toString());
			}

			count++;
		}
		// The next page starts pageSize tags further on: an argument of 13 sets nextIndex to 26.
		nextIndex = nextIdx + pageSize;
		return tagItems;
	}

	/**
	 * The list passed to onPostExecute is tagList. The display reads the outer tagItems instead.
	 */
	public class TagCloudLoadTask extends AsyncTask<Void, Void, List<?>> {
		List<Tag> tagList = new ArrayList<Tag>();

		@Override
		protected List<?> doInBackground(Void... params) {

			return fetchTagClouds(params);
		}

		@Override
		protected void onPostExecute(List<?> result) {
			onTagsLoaded(result);
		}

		/**
		 * Runs on the background thread and writes tags, tagItems and nextIndex there. Each cloud
		 * replaces tags, and its first page is loaded from its start.
		 */
		protected List<?> fetchTagClouds(Void... params) {
			// If there is no service, nothing is fetched and the view is still built, with
			// whatever tagItems already holds.
			if (tagCloudService != null) {
				ResponseObject<List<TagCloud>> batchTagCloud = tagCloudService
						.getTagClouds(requestParam);
				LogUtil.log(LOG_TAG,batchTagCloud == null ? "batchTagCloud==null": batchTagCloud.toString());

				// A null response skips loading, so the view is built from an empty tagItems.
				if (batchTagCloud != null) {
					for (TagCloud tagCloud : batchTagCloud.getData()) {
						tags = tagCloud.getTagList();
						// Each cloud restarts at index 0 of its own tag list. Because tagItems is
						// never cleared, items from all clouds add up, at most pageSize per cloud.
						nextIndex = 0;
						loadTagItems(nextIndex);
					}
				}
			}
			return tagList;
		}

		protected void onTagsLoaded(List<?> object) {
			super.onPostExecute(object);
			// This runs on the UI thread because onPostExecute calls it, so the view is created
			// there and not on the background thread.
			showTagCloud(tagItems);

		}
	}

}
