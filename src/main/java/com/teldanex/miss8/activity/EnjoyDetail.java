/*
 * Shows one article and lets the user switch between an article fragment and a comment-list
 * fragment, both placed in R.id.fl_load with the article id as their argument. An Intent from
 * createIntent supplies the article id, type and comment count. readExtras copies these into
 * fields before initViews builds the fragments and wires the title and bottom-bar buttons to
 * onClick. The comment button opens EnjoydetailComment with request code 100. On a successful
 * result, onActivityResult either lets a newly added comment list load itself or appends the
 * returned comment, then raises the shown count and writes it to ArticleContentDao. finish returns
 * the current count under "commentNum" so the caller can refresh its row.
 */
package com.teldanex.miss8.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.dao.ArticleContentDao;
import com.teldanex.miss8.fragment.ArticleDetailFragment;
import com.teldanex.miss8.location.bean.Comment;
import com.teldanex.miss8.location.bean.DBArticleContent;
import com.teldanex.miss8.location.bean.ShareContent;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.util.AppContext;
import com.teldanex.miss8.util.ClickGuard;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("JavascriptInterface")
public class EnjoyDetail extends FragmentActivity implements View.OnClickListener {

	private String articleId;
	private String articleType;
	/**
	 * Copied from the launch extras. The count is kept as decimal text; it is the value shown in
	 * commentCountView and the value finish returns.
	 */
	private String commentCount;
	private TextView commentCountView;
	private ImageView clearUrlButton;
	private EditText urlEdit;
	private LinearLayout contentLayout;

	private static final String TAG = "EnjoyDetail";
	public static final String ARTICLE_TYPE_VALUE = "article";
	private static final int SOFT_INPUT_MODE = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

	public static final String KEY_ARTICLE_ID = "ARTICLE_ID";
	public static final String KEY_ARTICLE_TYPE = "ARTICLE_TYPE";
	public static final String KEY_COMMENT_COUNT = "COMMENTCOUNT";

	/**
	 * Request code that callers pass to startActivityForResult; HistoryRead checks it to recognise
	 * the result that carries commentNum.
	 */
	public static final int REQUEST_CODE = 8098;

	/**
	 * Fragment tags used by the FragmentManager lookups in switchFragment; initViews adds the
	 * article fragment under articleInfoTag.
	 */
	private final String articleInfoTag = "articleInfo";
	private final String commentListTag = "commentlist";
	private String wakeKey = "isWake";
	private CommentDetail commentFragment;
	Context context;
	private ArticleDetailFragment articleFragment;
	private ArticleApi apiClient;
	private CommonRequestParam requestParam;
	private Handler netHandler = new NetHandler(this);
	private boolean loadingFlag;
	private int loadState;
	private Bundle savedBundle;

	/**
	 * Packs the three values under the KEY_ constants. The count is turned into text, e.g. 12
	 * becomes "12", because readExtras and the comment screen read it with getString.
	 */
	public static Intent createIntent(Context context, String articleId,
			String articleType, int commentCount) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ARTICLE_ID, articleId);
		bundle.putString(KEY_ARTICLE_TYPE, articleType);
		bundle.putString(KEY_COMMENT_COUNT, String.valueOf(commentCount));
		Intent intent = new Intent(context, EnjoyDetail.class);
		intent.putExtras(bundle);
		return intent;
	}

	private void readExtras() {
		// getExtras must not be null here; an Intent built by createIntent always has extras.
		Bundle bundle = getIntent().getExtras();
		articleId = bundle.getString(KEY_ARTICLE_ID);
		articleType = bundle.getString(KEY_ARTICLE_TYPE);
		commentCount = bundle.getString(KEY_COMMENT_COUNT);
		LogUtil.log(TAG, "commentCount:" + commentCount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoydetail);

		context = this;
		// init must run before initViews, because initViews hands articleId to the fragments and
		// shows commentCount.
		init();
		initViews();
	}

	private void initViews() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Both fragments share this one argument bundle, under the key ArticleId.
		Bundle bundle = new Bundle();
		bundle.putString("ArticleId", articleId);
		articleFragment = new ArticleDetailFragment();
		articleFragment.setArguments(bundle);

		// The comment list is only created here; switchFragment attaches it the first time it is
		// asked for.
		commentFragment = new CommentDetail();
		commentFragment.setArguments(bundle);

		// Only the article fragment is attached at start, so it stays the visible page until the
		// comment list is requested.
		transaction.add(R.id.fl_load, articleFragment, articleInfoTag);
		transaction.show(articleFragment);
		transaction.commit();
		getWindow().setSoftInputMode(SOFT_INPUT_MODE);
		// Default result with no extras; finish replaces it with one that carries commentNum.
		setResult(RESULT_OK, new Intent());
		((ImageView) findViewById(R.id.enjoydetail_title_imageview_backtofront))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_title_imageview_backtomain))
				.setOnClickListener(this);

		urlEdit = ((EditText) findViewById(R.id.enjoydetail_title_textview_filelocation));
		urlEdit.setOnClickListener(this);
		urlEdit.setVisibility(View.GONE);

		contentLayout = (LinearLayout) findViewById(R.id.ll);

		((ImageView) findViewById(R.id.enjoydetail_bottom_edittext_comment))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_commentdetail))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_photo))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_share))
				.setOnClickListener(this);

		clearUrlButton = ((ImageView) findViewById(R.id.iv_deleteurl));
		clearUrlButton.setOnClickListener(this);

		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_night))
				.setOnClickListener(this);

		apiClient = new ArticleApi();
		requestParam = MainApplication.getInstance().getRequestParam();
		commentCountView = ((TextView) findViewById(R.id.tv_comment_count));
		// Shows the count text as received, e.g. "12"; onActivityResult later parses this label
		// back into a number.
		commentCountView.setText(commentCount);
	}

	private void init() {

		readExtras();

	}

	// Returns true when the comment list is newly added and will load itself
	private boolean switchFragment(String tag) {
		// Stays false in the article branch and for a comment list that is already attached. In
		// those cases the caller must insert new data itself.
		boolean hasView = false;
		boolean needsLoad = true;
		FragmentManager manager = getSupportFragmentManager();
		// An add or hide still pending from an earlier call must be in place before it is looked up.
		manager.executePendingTransactions();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Switching to the article only does something when the article is hidden; if it is
		// already visible there is nothing to change.
		if (tag.equals(articleInfoTag)) {
			if (articleFragment.isHidden()) {
				if (manager.findFragmentByTag(articleInfoTag) == null) {
					transaction.replace(R.id.fl_load, articleFragment,
							commentListTag);
					transaction.hide(commentFragment);
					transaction.show(articleFragment);
					transaction.commit();
				} else {
					transaction.hide(commentFragment);
					transaction.show(articleFragment);
					transaction.commit();
				}
			}
		} else {
			// First visit: the view_load overlay is shown and the list is added, so it fetches its
			// own data, which already includes any new comment.
			if (manager.findFragmentByTag(commentListTag) == null) {
				findViewById(R.id.view_load).setVisibility(View.VISIBLE);
				transaction.add(R.id.fl_load, commentFragment, commentListTag);
				transaction.hide(articleFragment);
				transaction.show(commentFragment);
			} else {
				// Tag found and fragment attached: only visibility changes, and needsLoad becomes
				// false so the caller appends the new comment by hand.
				if (commentFragment.isAdded()) {
					transaction.show(commentFragment);
					transaction.hide(articleFragment);
					needsLoad = false;
				} else {
					findViewById(R.id.view_load).setVisibility(View.VISIBLE);
					transaction.add(R.id.fl_load, commentFragment,
							commentListTag);
					transaction.hide(articleFragment);
					transaction.show(commentFragment);
				}

			}
			transaction.commit();
			hasView = needsLoad;
		}

		return hasView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ShareUtil.onActivityResult(requestCode, resultCode, intent);

		// 100 is the request code used by the comment button.
		// EnjoydetailComment sets no result when the server returns no comment object, so a cancel
		// or an empty reply leaves the count untouched.
		if (requestCode != 100 || resultCode != RESULT_OK || intent == null) {
			return;
		}
		// A list that was just added loads from the server on its own. Otherwise the returned
		// comment is rebuilt from the string extras EnjoydetailComment put in, with numbers parsed
		// back, e.g. "3" becomes 3 through Integer.valueOf.
		if (!switchFragment(commentListTag)) {
			Bundle bundle = intent.getExtras();
			Comment newComment = new Comment();
			newComment.setUserName(bundle.getString("userName"));
			newComment.setCommentId(bundle.getString("commentId"));
			newComment.setUserId(bundle.getString("userId"));
			newComment.setTime(bundle.getString("time"));
			newComment.setComment(bundle.getString("comment"));
			newComment.setCommentCount(Integer.valueOf(bundle
					.getString("commentCount")));
			newComment.setPraiseCount(Integer.valueOf(bundle
					.getString("praiseCount")));
			newComment.setTreadCount(Integer.valueOf(bundle
					.getString("treadCount")));
			newComment.setUserImagePath(bundle.getString("imagePath"));
			commentFragment.addNewComment(newComment);
		}

		// The count is read back from the label, not the field, then raised by one, e.g. "12"
		// becomes "13". The label must hold a decimal integer, or parseInt throws
		// NumberFormatException.
		commentCount = commentCountView.getText().toString();
		commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
		commentCountView.setText(commentCount);
		// The new count is also written to the stored article record for articleId.
		DBArticleContent articleContent = ArticleContentDao.getInstance()
				.queryById(articleId);
		articleContent.setCommentCount(commentCount);
		ArticleContentDao.getInstance().update(articleContent, "commentCount");

	}

	/**
	 * 0 means no position is saved. The photo button toggles between jumping to the bottom and
	 * coming back to this offset.
	 */
	private int savedScrollY = 0;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.enjoydetail_title_imageview_backtomain:
			if (!ClickGuard.isFastClick())
				onBackPressed();
			this.finish();
			break;
		case R.id.enjoydetail_title_imageview_backtofront:
			if (!ClickGuard.isFastClick())
				onBackPressed();
			this.finish();
			break;
		case R.id.enjoydetail_title_textview_filelocation:
			// Only with a network does the URL field get the focus background and a scrolling
			// movement method. The caret goes to the end, e.g. text of length 20 gives selection
			// (20, 20), and the clear button appears.
			if (ConnectivityUtil.isNetworkAvailable(context)) {
				if (!ClickGuard.isFastClick()) {
					contentLayout.setFocusable(true);
					contentLayout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.edittext_focus));
					urlEdit.getText().toString();
					urlEdit.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					urlEdit.setSelection(urlEdit.getText().length(), urlEdit
							.getText().length());

					clearUrlButton.setVisibility(View.VISIBLE);
				}

			} else {
				// Without a network, a no-network message goes to NetHandler instead.
				netHandler.sendEmptyMessage(NetHandler.MESSAGE_NO_NETWORK);
			}
			break;
		case R.id.iv_deleteurl:
			if (!ClickGuard.isFastClick()) {
				urlEdit.setText("");
				// INVISIBLE keeps the button's layout space while hiding it again.
				clearUrlButton.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.enjoydetail_webview:
			if (ConnectivityUtil.isNetworkAvailable(context)) {

			} else {
				netHandler.sendEmptyMessage(NetHandler.MESSAGE_NO_NETWORK);
			}
			if (!ClickGuard.isFastClick()) {
				contentLayout.setFocusable(false);
			}
			break;
		case R.id.enjoydetail_bottom_edittext_comment:
			// Opens the comment editor with request code 100, which onActivityResult checks. The
			// current count text is forwarded under KEY_COMMENT_COUNT.
			if (ConnectivityUtil.isNetworkAvailable(context)) {
				if (!ClickGuard.isFastClick()) {
					bundle = new Bundle();
					bundle.putString(KEY_ARTICLE_ID, articleId);
					bundle.putString(KEY_ARTICLE_TYPE, articleType);
					bundle.putString(KEY_COMMENT_COUNT, commentCount);
					intent = new Intent(AppContext.getContext(),
							EnjoydetailComment.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.animation_open,
							R.anim.animation_close);
				}
			} else {
				netHandler.sendEmptyMessage(NetHandler.MESSAGE_NO_NETWORK);
			}
			break;
		case R.id.enjoydetail_bottom_imageview_commentdetail:
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager
					.beginTransaction();
			transaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			// Toggles the page. A hidden article means the list is showing, so the article comes
			// back; otherwise the list is shown. The return value is ignored because there is no
			// comment to append here.
			if (articleFragment.isHidden()) {
				switchFragment(articleInfoTag);
			} else {
				switchFragment(commentListTag);
			}

			break;
		case R.id.enjoydetail_bottom_imageview_photo:
			// The photo area lives in the article fragment, so that fragment is shown first.
			if (articleFragment.isHidden()) {
				switchFragment(articleInfoTag);
			}
			ScrollView photoScrollView = articleFragment.getPhotoScrollView();
			// The first press stores the current offset, e.g. 400, and scrolls to the bottom; the
			// next press smooth-scrolls back to 400 and resets the saved value to 0. An offset of
			// exactly 0 counts as none saved, so a press at the top jumps down.
			if (savedScrollY != 0) {
				photoScrollView.smoothScrollTo(0, savedScrollY);
				savedScrollY = 0;
			} else {
				savedScrollY = photoScrollView.getScrollY();
				photoScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
			break;
		case R.id.enjoydetail_bottom_imageview_share:
			if (ConnectivityUtil.isNetworkAvailable(context)) {
				if (!ClickGuard.isFastClick()) {
					ShareContent data = new ShareContent();
					String title = articleFragment.getTitle();
					// Sharing goes ahead only when the fragment returns a title. The article id is
					// passed as the share URL and the thumbnail as the image.
					if (title != null) {
						data.setContent(title);
						LogUtil.log(TAG, "data.getTitle():" + title);

						String imageUrl = articleFragment.getThumbUrl();
						LogUtil.log(TAG, "imageulr" + imageUrl);

						data.setShareImage(imageUrl);
						data.setShareUrl(articleId);

						ShareUtil.share(this, ShareUtil.SHARE_ARTICLE, data);
					} else {
						LogUtil.log(TAG, "data为空");
					}

				}
			} else {
				netHandler.sendEmptyMessage(NetHandler.MESSAGE_NO_NETWORK);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// The caller receives commentNum with the latest count, including comments added during
		// this visit, because it is read here at exit.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("commentNum", commentCount);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to Umeng analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
