/*
 * Displays a web page whose address arrives in the launching intent. newIntent packs the URL under
 * "sourceUrl"; onCreate inflates the layout and calls initWebView, which reads that URL, loads it
 * and configures the view. Links followed inside the page stay in this WebView, and the back icon
 * closes the screen.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends Activity{
	private static final String TAG = "WebActivity";
	private WebView webView;
	
	/**
	 * Building the launch intent here keeps the extra key the same as the "sourceUrl" key that
	 * initWebView reads.
	 */
	public static Intent newIntent(Context context, String url){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sourceUrl", url);
		intent.putExtras(bundle);
		intent.setClass(context, WebActivity.class);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		initWebView();
	}

	public void initWebView(){
		// Requires the launching intent to carry extras, as newIntent provides; a bundle without
		// "sourceUrl" gives null here.
		String sourceUrl = getIntent().getExtras().getString("sourceUrl");
		LogUtil.log(TAG, "sourceUrl" + sourceUrl);
		
		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		webView = (WebView)findViewById(R.id.wv_webview);
		webView.loadUrl(sourceUrl);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	        	finish();
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);	
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

		});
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
}
