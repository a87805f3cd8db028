/*
 * Shows the reading history in a pull-to-refresh list and opens a tapped article in EnjoyDetail.
 * onCreate sets up the title and the list, then starts a LoadThread given this activity; the
 * no-data layout and its hint are kept in fields. The tapped position is remembered. When
 * EnjoyDetail finishes with a commentNum extra, that list item's comment count is updated and the
 * adapter redraws the list.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.dao.ArticleDao;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HistoryRead extends Activity implements AdapterView.OnItemClickListener {
	public ArticleAdapter adapter;
	static PullToRefreshListView listView;
	private ArticleDao articleStore;
	private static final String TAG = "HistoryRead";
	Context context;
	ResponseObject<List<Article>> response;
	List<Article> articles;
	String pendingText;
	List<Article> cachedArticles;
	TextView emptyHint;
	RelativeLayout emptyLayout;
	String pendingKey;
	private TextView titleText;

	private View titleBar;

	Handler handler = new HistoryHandler(this);
	/**
	 * -1 means no article has been opened yet; onItemClick sets it and onActivityResult reads it.
	 */
	private int selectedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyread);
		this.context = this;
		initViews();
		loadArticles();
	}

	public void initViews() {
		this.titleBar = findViewById(R.id.il_title);
		this.titleText = ((TextView) this.titleBar
				.findViewById(R.id.title_content));
		this.titleText.setText("阅读历史");

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// A transparent selector removes the pressed highlight on rows.
		listView.getRefreshableView()
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(this);
		listView.setShowIndicator(false);
		// Pulling down and pulling up both trigger the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
		emptyHint = (TextView) findViewById(R.id.tv_nodatahint);
	}

	private void loadArticles() {
		LoadThread loadThread = new LoadThread(this);
		loadThread.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Article article = (Article) ((ListView) parent)
				.getItemAtPosition(position);
		// The index comes from the clicked AdapterView; onActivityResult later looks up the same
		// index on the refreshable view.
		selectedPosition = position;
		startActivityForResult(
				EnjoyDetail.createIntent(this, article.getArticleId(),
						article.getArticleType(),
						article.getCommentCount()), EnjoyDetail.REQUEST_CODE);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new HistoryRefreshListener(this);

	public void back(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a result from EnjoyDetail that carries data is handled; EnjoyDetail.finish sets
		// RESULT_OK with commentNum.
		if (requestCode != EnjoyDetail.REQUEST_CODE || resultCode != Activity.RESULT_OK
				|| intent == null)
			return;
		Bundle bundle = intent.getExtras();
		String num = bundle.getString("commentNum");
		// A missing or empty count leaves the row as it is. Otherwise a value such as "13" sets
		// the article's count to 13 and the list refreshes.
		if (selectedPosition != -1 && num != null && !num.equals("")) {
			Object item = listView.getRefreshableView().getItemAtPosition(
					selectedPosition);
			if (item != null && item instanceof Article) {
				((Article) item).setCommentCount(Integer.parseInt(num));
				adapter.notifyDataSetChanged();
			}
		}
	}
}
