package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.UrlArticle;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pets list's pages as ComicLoadTask brings them: a first page replaces the list, a further
 * page is added below it. At its first message it sets up the list: a tap opens the article in
 * EnjoyDetail, a pull down loads the newest page again, a pull up the next older page.
 */
class ComicHandler extends Handler {

	static final int LOADED = 1;
	static final int MORE = 2;
	static final int FAILED = 0;

	private final ComicActivity activity;
	private SeekResultAdapter adapter;

	ComicHandler(ComicActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		setUpList();
		ResponseObject<List<UrlArticle>> page = (ResponseObject<List<UrlArticle>>) msg.obj;
		activity.refreshList.onRefreshComplete();
		if (msg.what == FAILED) {
			Toast.makeText(activity, page != null && !TextUtils.isEmpty(page.getMessage()) ? page.getMessage()
					: activity.getString(R.string.seek_load_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.response = page;
		if (msg.what == LOADED || activity.articles == null) {
			activity.articles = new ArrayList<UrlArticle>(page.getData());
			adapter.setItems(null, page.getData());
		} else {
			activity.articles.addAll(page.getData());
			adapter.addItems(null, page.getData());
		}
		// The next page is the one older than this one.
		activity.requestParam.setLastFetchTime(page.getLastFetchTime());
	}

	private void setUpList() {
		if (adapter != null) {
			return;
		}
		adapter = new SeekResultAdapter(activity);
		activity.refreshList.setAdapter(adapter);
		activity.refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		activity.refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof UrlArticle) {
					UrlArticle article = (UrlArticle) item;
					activity.startActivity(EnjoyDetail.createIntent(activity, article.getArticleId(),
							String.valueOf(article.getArticleType()), article.getCommentCount()));
				}
			}
		});
		activity.refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				activity.requestParam.setLastFetchTime(String.valueOf(System.currentTimeMillis()));
				new ComicLoadTask(activity).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (activity.response != null && activity.response.getResidueNum() == 0) {
					Toast.makeText(activity, R.string.comic_no_more, Toast.LENGTH_SHORT).show();
					// Told after this callback returns, once the list is in its refreshing state.
					post(new Runnable() {

						@Override
						public void run() {
							activity.refreshList.onRefreshComplete();
						}
					});
					return;
				}
				new ComicLoadTask(activity, true).start();
			}
		});
	}
}
