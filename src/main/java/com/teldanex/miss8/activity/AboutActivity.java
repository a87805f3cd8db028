/*
 * About screen that inflates its layout, sets the title and a version line, and routes clicks from
 * three text links. The website link opens a browser view intent only when the network check
 * passes, and otherwise shows a short toast. The policy and declaration links both open
 * TextActivity and differ only in the "flag" extra they pass. Resume and pause are forwarded to an
 * analytics agent.
 */
package com.teldanex.miss8.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.ClickGuard;
import com.teldanex.miss8.util.ConnectivityUtil;

public class AboutActivity extends com.teldanex.miss8.activity.base.BaseActivity implements View.OnClickListener {

	private LinearLayout aboutLayout;
	private WebView webView;
	private TextView websiteView;
	private TextView textView_policy;
	private TextView textView_declare;
	private TextView textView_version;
	private View titleBar;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initViews runs after setContentView because its lookups need the inflated layout;
		// initData is empty here.
		initViews();
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		titleBar = findViewById(R.id.il_title);
		// The title text is looked up inside the included title bar, not in the whole window.
		titleView = (TextView) titleBar.findViewById(R.id.title_content);
		titleView.setText("关于");
		
		webView = (WebView) findViewById(R.id.wv);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
		websiteView = (TextView) findViewById(R.id.website);
		websiteView.setOnClickListener(this);
		textView_policy = (TextView) findViewById(R.id.textView_policy);
		textView_policy.setOnClickListener(this);

		textView_declare = (TextView) findViewById(R.id.textView_declare);
		textView_declare.setOnClickListener(this);

		textView_version = (TextView) findViewById(R.id.fra_message_item_tv_content);
		// The version name comes from ClickGuard.getVersionName, with this activity as context.
		textView_version.setText("版本号" + "   "+ ClickGuard.getVersionName(this));

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.website: // 官网
			// Without a network the browser is not launched, and only the toast appears.
			if (ConnectivityUtil.isNetworkAvailable(this)) {
				Uri uri = Uri.parse("http://www.app-site.example");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				Toast.makeText(this, "亲, 网络不给力..", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.textView_policy: // 政策
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("flag", "policy");
			startActivity(intent);
			break;
		case R.id.textView_declare: // 声明
			intent=new Intent(this,TextActivity.class);
			intent.putExtra("flag", "declare");
			startActivity(intent);
			break;
		}

	}
	

	/**
	 * Closes the screen; the public signature with a View argument lets it serve as a click
	 * handler.
	 */
	public void back(View view) {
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
