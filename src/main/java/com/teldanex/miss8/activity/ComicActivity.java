/*
 * Pet list screen that builds the title bar and a pull-to-refresh list, then starts a background
 * load. initData takes the shared request parameters from the application, stamps the fetch time
 * and starts a ComicLoadTask with this activity. The handler field is a ComicHandler bound to this
 * activity. Resume and pause are forwarded to the analytics agent.
 */
package com.teldanex.miss8.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.UrlArticle;
import com.teldanex.miss8.location.bean.UrlArticlePrise;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

public class ComicActivity extends com.teldanex.miss8.activity.base.BaseActivity {

	ResponseObject<List<UrlArticle>> response;
	List<UrlArticle> articles;
	private List<UrlArticlePrise> prises;
	CommonRequestParam requestParam;
	PullToRefreshListView refreshList;
	Handler handler = new ComicHandler(ComicActivity.this);
	private View titleBar;
	private ImageView ivTitleHistory;
	private TextView title;
	private ImageView ivTitleNoti;
	private ImageView ivTitleAttention;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views exist when initViews and initData
		// run just after it.
		setContentView(R.layout.activity_comic);
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		
	}
	
	@Override
	public void initData() {
		requestParam = MainApplication.getInstance().getRequestParam();
		// The fetch time is System.currentTimeMillis written as a decimal string.
		requestParam.setLastFetchTime(String.valueOf(System.currentTimeMillis()));
		new ComicLoadTask(this).start();
	}

	@Override
	public void initViews() {
		titleBar = findViewById(R.id.il_title);
		ivTitleHistory = (ImageView) titleBar.findViewById(R.id.title_imageview_history);
		title = (TextView) titleBar.findViewById(R.id.title_textview_watch);
		// ivTitleNoti and ivTitleAttention both come from title_imageview_wind, so they hold the
		// same view, and it ends up showing the attention image.
		ivTitleNoti= (ImageView) titleBar.findViewById(R.id.title_imageview_wind);
		// The history icon slot is reused as a white back button.
		ivTitleHistory.setImageResource(R.drawable.button_back_white);
		ivTitleAttention = (ImageView) titleBar
				.findViewById(R.id.title_imageview_wind);
		ivTitleAttention.setImageResource(R.drawable.title_btn_attentioned);
		title.setText("萌宠");
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// A fully transparent selector hides the list's pressed and selected highlight.
		refreshList.getRefreshableView().setSelector(new ColorDrawable(0x00000000));
	}


	/**
	 * Closes the screen; usable as a click handler through its View argument.
	 */
	public void back(View view){
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
}
