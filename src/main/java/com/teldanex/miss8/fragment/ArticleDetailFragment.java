/*
 * Shows one article in a WebView and the panels around it: a heat counter, keyword tags, a source
 * link and related stars. loadData binds the views, then ArticleContentTask reads the article from
 * the local cache or the server and passes a result map to showContent. showContent fills the
 * WebView and other views, then starts RelationTask to fill the related-star panel. WebView
 * callbacks come back as custom-scheme URLs, or through the JavaScript interface, and are routed
 * to image display. HeatCountTask submits a heat vote, which heatSubmitting limits to one at a
 * time.
 */
package com.teldanex.miss8.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.ImageShowActivity;
import com.teldanex.miss8.activity.MainActivity;
import com.teldanex.miss8.activity.SeekDetailActivity;
import com.teldanex.miss8.activity.WebActivity;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.dao.ArticleContentDao;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.api.StarRelationApi;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.ArticleContent;
import com.teldanex.miss8.location.bean.DBArticleContent;
import com.teldanex.miss8.location.bean.ImageInfo;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.AppContext;
import com.teldanex.miss8.util.ClickGuard;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.view.watch.RelationItem;
import com.teldanex.miss8.view.watch.RelationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章详情页面
 * 
 */
@SuppressLint("JavascriptInterface")
public class ArticleDetailFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "ArticleDetailFragment";
	private static final int PAGE_SIZE = 3;

	/**
	 * Tag for the extra string information for article ID
	 */
	public static final String EXTRA_ARTICLE_ID = "ARTICLE_ID";
	/**
	 * Tag for the extra string information for comment count of the article
	 */
	public static final String EXTRA_COMMENT_COUNT = "COMMENTCOUNT";
	/**
	 * Tag for the extra string information for article type
	 */
	public static final String EXTRA_ARTICLE_TYPE = "ARTICLE_TYPE";
	/**
	 * The value for article type
	 */
	public static final String TYPE_ARTICLE = "article";

	/**
	 * Filled with an HTML page built around the article content. The page's scripts call back here
	 * through custom URLs, and the fragment pushes image data into it by loading "javascript:"
	 * URLs.
	 */
	private WebView webView;
	private EditText sourceView;

	private ScrollView photoScrollView;

	private RelationView relationView;
	private RelativeLayout relationLayout;

	private LinearLayout tagLayout;

	private Animation headlineAnimation;
	RelativeLayout headlineLayout;
	ImageView topImage;
	TextView headlineText;
	TextView countText;

	private String articleId;
	private String title;
	private String sourceUrl;
	private String thumbUrl;
	private String domain;

	private List<ImageInfo> imageInfos; // 图片信息
	private List<ImageInfo> thumbImages; // 缩略图片信息

	String imageMode = "1"; // 图片显示模式 1大图 2 缩略图

	String topCountKey = "topCount";

	/**
	 * Rises to 1 when a vote starts and falls back to 0 only when the vote fails. After one
	 * successful vote the headline click no longer submits anything.
	 */
	private int heatSubmitting = 0; // 热度提交状态

	// 调用图片内容滑动显示
	@JavascriptInterface
	public void openImageBrowser(String currentImageIndex) {
		// Collects the main URL of each entry in imageInfos, in order, so that currentImageIndex
		// lines up with the image positions the page uses. The per-size URL lists are only logged.
		ArrayList<String> imgUrlList = new ArrayList<String>();
		for (int i = 0; i < imageInfos.size(); i++) {
			ImageInfo imageInfo = imageInfos.get(i);
			imgUrlList.add(imageInfo.getUrl());
			ArrayList<String> imgUrlRequestList = new ArrayList<String>();
			List<Map<String, Object>> imgUrlCategoryList = imageInfo
					.getUrl_list();
			for (int j = 0; j < imgUrlCategoryList.size(); j++) {
				Map<String, Object> imgCategoryInfo = imgUrlCategoryList.get(j);
				imgUrlRequestList.add((String) imgCategoryInfo.get("url"));
			}
			LogUtil.log(TAG, "imgUrlRequestList" + imgUrlRequestList);
		}
		// An index that cannot be parsed falls back to 0. For example, "abc" opens the first
		// image, while "2" opens the third.
		int imageIndex = 0;
		try {
			imageIndex = Integer.parseInt(currentImageIndex);
		} catch (Exception e) {
		}
		LogUtil.log(TAG, "imgUrlList==" + imgUrlList);
		startPage(ImageShowActivity.newIntent(getActivity(), imgUrlList,
				imageIndex));
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// The layout is inflated with no parent. BaseFragment decides where the view is attached.
		return inflater.inflate(R.layout.article_detail_fragment, null);
	}

	@Override
	public void loadData() {
		// The views must be bound before the task starts, because showContent writes into them on
		// the main thread.
		bindViews();
		articleId = getArguments().getString("ArticleId");
		// The article ID is passed as a parameter, but loadContent reads the articleId field set
		// on the line above.
		new ArticleContentTask().execute(new String[] { articleId });
	}

	private void bindViews() {
		// Views are looked up in the activity's hierarchy, not the fragment's own view. The layout
		// must already be attached to the activity when loadData runs.
		webView = (WebView) getActivity().findViewById(R.id.enjoydetail_webview);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// On API 17 and above, only methods marked @JavascriptInterface can be called from page
		// script. There, openImageBrowser is exposed under the name "imagelistner". Below API 17
		// the interface is not added at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(this, "imagelistner");
		// Every link or script navigation in the page goes through ArticleWebViewClient, which
		// handles the custom URL schemes.
		webView.setWebViewClient(new ArticleWebViewClient(getActivity()));
		// 点击查看原文事件
		((TextView) getActivity().findViewById(R.id.watchsource1))
				.setOnClickListener(this);
		// 头条
		headlineAnimation = AnimationUtils.loadAnimation(
				AppContext.getContext(), R.anim.headline);
		headlineLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_headline);
		topImage = (ImageView) getActivity().findViewById(R.id.iv_top);
		headlineText = (TextView) getActivity().findViewById(R.id.tv_one);
		countText = (TextView) getActivity().findViewById(R.id.tv_count);
		headlineLayout.setOnClickListener(this);
		// tag_ll
		tagLayout = (LinearLayout) getActivity().findViewById(
				R.id.tag_ll);
		// 源文件
		sourceView = (EditText) getActivity().findViewById(
				R.id.enjoydetail_title_textview_filelocation);

		relationView = (RelationView) getActivity().findViewById(
				R.id.relation_view);
		relationView.setOnClickListener(this);
		relationLayout = (RelativeLayout) getActivity().findViewById(R.id.rl);
		
		photoScrollView = (ScrollView) getActivity().findViewById(R.id.sl_photo);
	}
	
	/**
	 * thumbUrl and title are written by ArticleContentTask on a background thread. They stay null
	 * until it has loaded the article.
	 */
	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getTitle() {
		return title;
	}

	public ScrollView getPhotoScrollView() {
		return photoScrollView;
	}

	@Override
	public void onClick(View v) {
		// Four clickable sources share this listener: the source link, the headline heat button,
		// the related-star panel and each keyword tag inflated in showContent.
		switch (v.getId()) {
		// 点击原文跳转
		case R.id.watchsource1:
			// The source page opens only when the network is up and the click is not a rapid
			// repeat. WebActivity receives the URL under the "sourceUrl" extra.
			if (ConnectivityUtil.isNetworkAvailable(getActivity())) {
				if (!ClickGuard.isFastClick()) {
					// 跳到点击原文页面
					Intent intent = new Intent(AppContext.getContext(),
							WebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceUrl", sourceUrl);
					intent.putExtras(bundle);
					startPage(intent);
				}
			} else {
				Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_headline:
			if (ConnectivityUtil.isNetworkAvailable(getActivity())) {
				// The counter is raised before the task starts, so a second tap cannot start a
				// second vote while the first is still running.
				if (heatSubmitting == 0) {
					heatSubmitting++;
					new HeatCountTask().execute(new String[] { "" });
				}
			} else {
				Toast.makeText(getActivity(), "没有网络",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.relation_view:
			// The tag is the Star set by showRelations. Until relations have loaded, taps on the
			// panel do nothing.
			if (v.getTag() != null) {
				Star starInfo = (Star) v.getTag();
				startPage(MainActivity.newIntent(getActivity(), starInfo));
			}
			break;
		case R.id.keyword1:
			// 连续点击保护
			if (!ClickGuard.isFastClick()) {
				// The tag is the three-element array built in showContent: id, word and numeric
				// type. The type is parsed back to an int for the search screen.
				String[] keywordP = (String[]) v.getTag();
				Intent intent = SeekDetailActivity.createKeywordIntent(
						v.getContext(), keywordP[0], keywordP[1],
						Integer.parseInt(keywordP[2]));
				((Activity) v.getContext()).startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 注入图片点击事件
	private void injectImageClickScript() {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; "
				+ "for(var i=0;i<objs.length;i++)  {"
				+ "imgurl+=objs[i].src+',';  "
				+ "(function(i){  "
				+ "objs[i].onclick=function(){   location.href='js://image_index='+i    } "
				+ "} )(i)             " + " }" + "})() ");
	}

	/**
	 * Turns the page's custom-scheme navigations into native actions and feeds image data back to
	 * the page once loading ends.
	 */
	public class ArticleWebViewClient extends WebViewClient {
		private Context context;

		public ArticleWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("shouldOverrideUrlLoading", url);
			if (url.indexOf("teldanex://large_image") == 0) {
				String indexParam = url.replace(
						"teldanex://large_image?index=", "");
				// In thumbnail mode the full-size image data is sent back to the page, so the
				// page's getLargeImage can swap the thumbnail for it. In full-size mode the tap
				// opens the native image browser instead.
				if (imageMode.equals("2")) { // 显示缩略图状态
					Gson gson = new Gson();

					// If indexParam is not a number, the index stays 0 and the first image's data
					// is sent.
					int index = 0;
					try {
						index = Integer.parseInt(indexParam);
					} catch (Exception e) {
						e.printStackTrace();
					}
					view.loadUrl("javascript:getLargeImage('"
							+ gson.toJson(imageInfos.get(index)) + "','"
							+ index + "')");
				} else {
					openImageBrowser(indexParam);
				}
			} else if (url.indexOf("teldanex://showPhotoBrowner") == 0) {
				String indexParam = url.replace(
						"teldanex://showPhotoBrowner?index=", "");
				openImageBrowser(indexParam);
			} else if (url.indexOf("teldanex://loadOriginImage") == 0) {
				for (int i = 0; i < imageInfos.size(); i++) {
					ImageInfo imageInfo = imageInfos.get(i);
					Gson gson = new Gson();
					view.loadUrl("javascript:getLargeImage('"
							+ gson.toJson(imageInfo) + "','" + i + "')");
				}
			}
			// Returns true for every URL, including ordinary links, so the WebView never navigates
			// away from the article page on its own.
			return true;
		}

		// 加载完浏览器后
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Gson gson = new Gson();
			// The domain is encoded as a JSON string so that quotes are escaped. A null domain
			// arrives in the page as the text "null".
			view.loadUrl("javascript:setDomainName("
					+ gson.toJson(String.valueOf(domain)) + ")");// 通知js域名变量
			view.loadUrl("javascript:clearY()");
			try {
				// Without Wi-Fi the mode switches to thumbnails. Nothing here switches it back, so
				// the mode stays "2" for the rest of this fragment's life.
				if (!ConnectivityUtil.isWifiConnected(view.getContext())) {
					imageMode = "2";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 显示图片信息
			if (imageInfos != null) {
				List<ImageInfo> disPlayImages = imageInfos;
				if (imageMode.equals("2") && thumbImages != null) { // 显示缩略图模式
					disPlayImages = thumbImages;
				}
				for (int i = 0; i < disPlayImages.size(); i++) {
					String imageJson = gson.toJson(disPlayImages.get(i));
					view.loadUrl("javascript:disImg('" + imageMode + "','"
							+ imageJson + "','" + i + "')");
				}
			}
		}
	}

	/**
	 * 加载文章的任务，同时在其中加载相关明星的参数
	 */
	class ArticleContentTask extends AsyncTask {
		CommonRequestParam requestParam;

		private ArticleContentTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The params are passed as a String array, but the cache and the server are both
			// looked up with the articleId field.
			return loadContent((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showContent((Map<String, Object>) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			requestParam = MainApplication.getInstance().getRequestParam();
		}

		/**
		 * Runs on a background thread and returns a map that showContent reads by key. "result" is
		 * 1 on success and -1 when the server gives no data or no detail. It starts at 0. The
		 * domain, title and thumbUrl fields are also written here as a side effect.
		 */
		protected Map<String, Object> loadContent(String... params) {
			Map<String, Object> result = new HashMap<String, Object>();

			DBArticleContent cachedbArticleContent = ArticleContentDao
					.getInstance().queryById(articleId);
			LogUtil.log(TAG, "cachedbArticleContent:" + cachedbArticleContent);
			result.put("result", 0);
			// A cached row always counts as a success, and no network call is made. The heat and
			// comment counts come back as stored strings, while the server path gives ints.
			// showContent calls toString on both, so either type works.
			if (cachedbArticleContent != null) {
				// 从缓存加载
				result.put("result", 1);
				result.put("sourceUrl", cachedbArticleContent.getSourceUrl());
				result.put("keyWord", cachedbArticleContent.getKeyWord());
				result.put("content", cachedbArticleContent.getContent());
				result.put("head", cachedbArticleContent.getHeatCount());
				domain = cachedbArticleContent.getDomain();

				// Thumbnail and detail image lists are stored as JSON text in the cache row and
				// turned back into ImageInfo lists here.
				List<ImageInfo> thumbImageInfos = (List<ImageInfo>) ClickGuard.fromJson(
						cachedbArticleContent.getThumb_image(),
						new TypeToken<List<ImageInfo>>() {
						}.getType());
				if (thumbImageInfos != null && thumbImageInfos.size() > 0) {
					thumbUrl = thumbImageInfos.get(0).getUrl();
				}
				// The first thumbnail's URL becomes thumbUrl, and the whole list goes into the map
				// for thumbnail mode.
				result.put("thumb_image2", thumbImageInfos);
				List<ImageInfo> imageInfos = (List<ImageInfo>) ClickGuard.fromJson(
						cachedbArticleContent.getImage_detail(),
						new TypeToken<List<ImageInfo>>() {
						}.getType());
				result.put("image_detail", imageInfos);
				result.put("keyWordSource",
						cachedbArticleContent.getKeyWordSourceList());
				title = cachedbArticleContent.getTitle();
				result.put("commentCount",
						cachedbArticleContent.getCommentCount());

				result.put("ishead", cachedbArticleContent.getHeardCheck()); // 头条已点赞
																				// 标识
			} else {
				// 从服务器加载
				ArticleApi fetcher = new ArticleApi();
				// On a cache miss, the article is fetched and its fields are copied both into the
				// result map and into a new cache row.
				ResponseObject<Article> articleInfo = fetcher.fetchArticle(
						articleId, requestParam);
				LogUtil.log(TAG, "articleInfo:" + articleInfo);
				DBArticleContent articleContent = new DBArticleContent();
				articleContent.setId(articleId);
				// When the article has no detail, "result" is set to -1 and the row is never
				// saved. This means only complete articles are cached.
				if (articleInfo != null && articleInfo.getData() != null) {
					result.put("result", 1);
					Article article = articleInfo.getData();

					title = article.getTitle();
					articleContent.setTitle(title);
					String sourceUrl = article.getSourceUrl();
					result.put("sourceUrl", sourceUrl);
					articleContent.setSourceUrl(sourceUrl);

					int headCount = article.getHeadCount();
					result.put("head", headCount);
					articleContent.setHeatCount(String.valueOf(headCount));

					// 评论数
					int commentCount = article.getCommentCount();
					result.put("commentCount", commentCount);
					articleContent.setCommentCount(String.valueOf(commentCount));
					domain = article.getDomain();

					articleContent.setDomain(domain);
					String keyword = article.getKeyWord();
					articleContent.setKeyWord(keyword);
					result.put("keyWord", keyword);
					ArticleContent transDetail = article.getTransDetail();

					List<Object> keyWordSource = article.getKeyWordSource();
					result.put("keyWordSource", keyWordSource);
					if (keyWordSource != null) {
						articleContent.setKeyWordSourceList(keyWordSource);
					}

					LogUtil.log(TAG, "transDetail:" + transDetail);

					// The cache row is saved only here, after saveData has copied the detail into
					// it. The result of the save is only logged, so a failed save still shows the
					// article.
					if (transDetail != null) {
						result.put("content", transDetail.getContent());
						List<ImageInfo> thumbImageInfos = transDetail
								.getThumb_image();
						if (thumbImageInfos != null
								&& thumbImageInfos.size() > 0) {
							thumbUrl = thumbImageInfos.get(0).getUrl();
						}
						result.put("thumb_image2", thumbImageInfos);

						List<ImageInfo> imageInfos = transDetail
								.getImage_detail();
						result.put("image_detail", imageInfos);
						articleContent.saveData(transDetail);
						// 保存文章内容缓存
						Boolean saved = ArticleContentDao.getInstance().save(
								articleContent);
						if (saved) {
							LogUtil.log(TAG, "articleContentDao保存成功");
						} else {
							LogUtil.log(TAG, "articleContentDao保存失败");
						}

					} else {
						result.put("result", -1);
					}
				} else {
					result.put("result", -1);
				}
			}
			return result;
		}

		protected void showContent(Map<String, Object> result) {
			try {

				// All reads of the map happen inside this try. If an expected key is missing or a
				// view lookup fails, the exception is printed and the steps after it are skipped.
				int loadResult = Integer.parseInt(result.get("result")
						.toString());
				if (loadResult == 1) {
					// Wraps the article body in a page that loads style.css and ios.js from the
					// app's assets. These provide the disImg, getLargeImage, setDomainName and
					// clearY functions called from Java.
					String data = "<!DOCTYPE html><html><head><meta charset='utf-8' " +
							"/><meta name='viewport' content='initial-scale=1,minimum-scale" +
							"=1,maximum-scale=1,user-scalable=no' /><title></title><link rel=" +
							"'stylesheet' type='text/css' href='file:///android_asset/style.css'/>" +
							"</head><script  type='text/javascript'  src='file:///android_asset/ios.js'" +
							" ></script><meta charset='utf-8'>" + result.get("content").toString() +"</html>";
					
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					sourceUrl = result.get("sourceUrl").toString();
					// Using the source URL as base lets relative links and image paths in the
					// content resolve against the original site.
					webView.loadDataWithBaseURL(sourceUrl, data, "text/html",
							"UTF-8", null);


					// These assignments happen after loadDataWithBaseURL. onPageFinished runs
					// asynchronously afterwards, so the image lists are already set when it reads
					// them.
					imageInfos = (List<ImageInfo>) result.get("image_detail");
					thumbImages = (List<ImageInfo>) result.get("thumb_image2");

					// The count is shown as text, and later heat updates parse it back into an int
					// from this view.
					countText.setText(result.get("head").toString());
					TextView commentCountView = (TextView) getActivity()
							.findViewById(R.id.tv_comment_count);
					commentCountView.setText(result.get("commentCount")
							.toString());
					if (result.get("keyWordSource") != null) {
						List<Map<String, Object>> keywordSourceList =
								(List<Map<String, Object>>) result.get("keyWordSource");
						final int sourceCount = keywordSourceList.size();
						for (int i = 0; i < sourceCount; i++) {
							Map<String, Object> keywordSource = keywordSourceList.get(i);
							if (keywordSource == null) {
								continue;
							}
							// Each tag stores its id, word and type together as its view tag,
							// which onClick reads back.
							String[] keywordP = new String[3];
							keywordP[0] = keywordSource.get("id").toString();//补全关键词id投入keywordP0
							keywordP[1] = keywordSource.get("word").toString();//补全关键词投入keywordP1
							keywordP[2] = keywordSource.get("type").toString();

							View view = View.inflate(getActivity(),
									R.layout.article_detail_tagitem, null);
							TextView keywordItem = (TextView) view
									.findViewById(R.id.keyword1);
							keywordItem.setOnClickListener(ArticleDetailFragment.this);
									tagLayout.addView(view);
							keywordItem.setText(keywordP[1]);
							keywordItem.setTag(keywordP);
							// Stops after index 2, so at most three tags are added. Null entries
							// are skipped but still count toward the three.
							if (i == 2) {
								break;
							}
						}
					}

					// Hides the loading view and shows the content frame and the photo scroll
					// view.
					getActivity().findViewById(R.id.view_load).setVisibility(
							View.GONE);
					getActivity().findViewById(R.id.fl_load).setVisibility(
							View.VISIBLE);
					photoScrollView.setVisibility(View.VISIBLE);
					sourceView.setText(result.get("sourceUrl").toString());
					sourceView.setVisibility(View.VISIBLE);
					if (null != result.get("ishead")) { // 已点过赞
						// The cache stores the ID of the user who voted. If it matches the current
						// user, the heat button shows the finished drawable and stops taking
						// clicks.
						if (result.get("ishead").equals(
								requestParam.getUserID())) {
							topImage.setImageDrawable(getActivity()
									.getResources().getDrawable(
											R.drawable.finishback));
							headlineLayout.setClickable(false);
						}
					}

					// Related stars are loaded only after the article content has been shown
					// successfully.
					new RelationTask().execute(new String[] { "" });
				} else if (loadResult == -1) {
					// Results of -1 and 0 show the same message.
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 提交文章热度任务（提交任务后给只一个延迟）
	class HeatCountTask extends AsyncTask {
		CommonRequestParam requestParam;

		private HeatCountTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Every vote is sent with the type "article" and the fixed value 3. A null response
			// becomes result 0, which counts as a failure.
			return submitHeat((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onHeatResult((Integer) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			requestParam = MainApplication.getInstance().getRequestParam();
		}

		protected Integer submitHeat(String... params) {
			ArticleApi fetcher = new ArticleApi();
			ResponseObject<Article> responseObject = fetcher.addHeat("article",
					articleId, 3, requestParam);
			if (responseObject != null) {
				return responseObject.getResult();
			} else {
				return 0;
			}
		}

		protected void onHeatResult(Integer resultCode) {
			try {

				// Only result 1 counts as success. Any other code releases the submitting guard,
				// so the user can tap again.
				if (resultCode == 1) {

					headlineText.setVisibility(View.VISIBLE);
					headlineText.startAnimation(headlineAnimation);
					// The Runnable hides the headline text after 100 ms and adds one to the shown
					// count.
					new Handler().postDelayed(new HeadlineHideRunnable(this), 100); // 隐藏

					// 热度数增加并保存到缓存
					int headCount = Integer.parseInt(countText.getText().toString());
					// The cache is updated from the count as shown before the Runnable raises it.
					// For example, "41" is saved as heat "42" and later shown as "42". The user ID
					// is saved as well, so a reload shows the button as already used.
					DBArticleContent articleContent = ArticleContentDao
							.getInstance().queryById(articleId);
					articleContent.setHeatCount(String.valueOf(headCount + 1));
					articleContent.setHeardCheck(requestParam.getUserID());
					ArticleContentDao.getInstance().update(articleContent,
							"heatCount", "heardCheck");
				} else { // 热度提交失败 //网络请求失败
					heatSubmitting--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The source is checked so that only runs started by HeatCountTask change the count. Any other
	 * source only hides the text.
	 */
	private class HeadlineHideRunnable implements Runnable {
		private Object source;

		// 隐藏热度提示
		public HeadlineHideRunnable(Object source) {
			this.source = source;
		}

		/**
		 * Reads the shown count back from the view and adds one. For example, "41" becomes 42.
		 */
		private int getNewHeatCount() {
			int headCount = Integer.parseInt(countText.getText().toString()); // 服务器热度
			return headCount + 1;
		}

		public void run() {
			headlineText.setVisibility(View.GONE);
			if (source instanceof HeatCountTask) {

				// 热度数增加
				countText.setText(getNewHeatCount() + "");
			}
		}

	}

	/**
	 * 加载明星和相关明星任务
	 */
	private class RelationTask extends AsyncTask {
		CommonRequestParam requestParam;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			requestParam = MainApplication.getInstance().getRequestParam();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadRelations((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showRelations((Map<String, Object>) result);
		}

		/**
		 * Runs on a background thread. It builds a RelationItem list with the article's star
		 * first, at position 0, and each related star after it, at positions 1, 2 and so on.
		 * "result" starts as the server's own code.
		 */
		protected Map<String, Object> loadRelations(String... params) {
			Map<String, Object> result = new HashMap<String, Object>();
			StarRelationApi fetcher = new StarRelationApi();
			ResponseObject<Map<String, Object>> relationInfo = fetcher
					.fetchRelations(articleId, requestParam);
			if (relationInfo != null) {
				result.put("result", relationInfo.getResult());
				Map<String, Object> relationData = relationInfo.getData();
				List<RelationItem> rlist = new ArrayList<RelationItem>();
				if (relationData != null) {
					Map<String, Object> starInfo = (Map<String, Object>) relationData
							.get("starInfo");
					// If the star block is missing, "result" becomes 0. A relation list found
					// afterwards sets it back to 1.
					if (starInfo != null) {
						rlist.add(new RelationItem(starInfo.get("starName")
								.toString(), null, null, 0, starInfo.get(
								"starImage").toString()));
						Star star = new Star(Integer.parseInt(starInfo.get(
								"starId").toString()), starInfo.get("starName")
								.toString(), starInfo.get("starImage")
								.toString());
						result.put("starInfo", star);
					} else {
						result.put("result", 0); // 没有明星信息 不显示相关明星
					}
					List<Map<String, Object>> relationInfos = (List<Map<String, Object>>) relationData
							.get("relationInfo");
					// Any relation list, even an empty one, sets "result" to 1.
					if (relationInfos != null) {
						result.put("result", 1);
						int relationCount = relationInfos.size();
						if (relationCount > 0) {
							for (int i = 0; i < relationCount; i++) {
								Map<String, Object> relation = relationInfos
										.get(i);
								// Each related star carries its name, its relation name, its
								// position and its image URL. The third argument is always null.
								rlist.add(new RelationItem(relation.get(
										"starName").toString(), relation.get(
										"relationName").toString(), null,
										i + 1, relation.get("starImage")
												.toString()));
							}
						}
					}
				}
				result.put("rlist", rlist);
			} else {
				result.put("result", 0);
			}
			return result;
		}

		protected void showRelations(Map<String, Object> result) {
			try {
				// The map's "result" is compared as text, so both an Integer 1 and the string "1"
				// pass.
				if (result.get("result").toString().equals("1")) {
					if (result.get("rlist") != null) {
						ArrayList<RelationItem> rlist = (ArrayList<RelationItem>) result
								.get("rlist");
						relationView.setItems(rlist);
						relationView.setTag(result.get("starInfo"));
						// The panel becomes visible only when the list holds the main star plus at
						// least one related star, and star info is present. With a single entry,
						// the panel's visibility is left as it was.
						if ((rlist.size() >= 2)
								&& (result.get("starInfo") != null)) { // 相关明星不止一个时1
																		// 明星信息存在
							relationLayout.setVisibility(View.VISIBLE);
							getActivity().findViewById(R.id.view2)
									.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Any result other than 1 hides the panel and its divider.
					relationLayout.setVisibility(View.GONE);
					getActivity().findViewById(R.id.view2).setVisibility(
							View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
