/*
 * Shows the user's "me" tab, switching between a logged-out panel and a logged-in panel that shows
 * the avatar, name, level stars, a day count (quanage) and golds. Each time the tab becomes
 * visible, onVisibilityChanged re-reads the session from LoginSessionManager. It then either
 * starts a background UserInfoThread through fetchUserInfo or draws the cached state with
 * showLoginState, depending on the network and on a stored refresh time. Login-success and logout
 * broadcasts arrive through onReceive and redraw the panels. initViews reads rootView, so it
 * relies on createView having run first.
 */
package com.teldanex.miss8.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.AboutActivity;
import com.teldanex.miss8.activity.HistoryRead;
import com.teldanex.miss8.activity.HuodongActivity;
import com.teldanex.miss8.activity.Intentgral;
import com.teldanex.miss8.activity.MyCommentActivity;
import com.teldanex.miss8.activity.MyTopNEWSActivity;
import com.teldanex.miss8.activity.PersonalDetailActivity;
import com.teldanex.miss8.activity.SettingActivity;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.dao.ConfigStore;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.ShareContent;
import com.teldanex.miss8.util.ClickGuard;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.view.CircleImageView;
import com.teldanex.miss8.view.LoginHintDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 我的
 * 
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	static String TAG = MeFragment.class.getSimpleName();
	/**
	 * Cached session from LoginSessionManager; null means no user is logged in, and every panel
	 * decision below is made by testing it.
	 */
	LoginState loginState;
	Float level;
	private TextView usernameView;
	int pendingCount;
	private CircleImageView headImage;
	private TextView goldsView;
	private TextView quanageView;
	private ImageButton helpButton;

	private RelativeLayout unloginLayout;
	private RelativeLayout loggedInLayout;
	private ImageButton unloginHelpButton;
	/**
	 * Set from getActivity() on every createView, so it points at this fragment's host activity.
	 * It is null until the first createView.
	 */
	public Context appContext;
	private View rootView;
	private ImageView qqImage;
	private ImageView sinaImage;
	private ImageView weChatImage;
	private RatingBar levelBar;
	private LinearLayout settingLayout;
	private LinearLayout topNewsLayout;
	private LinearLayout commentLayout;
	private LinearLayout shareLayout;
	private LinearLayout aboutLayout;
	private LinearLayout historyLayout;
	private LinearLayout activityLayout;
	String lastImageUrl;
	private String lastUsername;
	private DisplayImageOptions displayOptions;
	/**
	 * Set after the level-up toast is shown, so that toast appears at most once per fragment
	 * instance; login and logout broadcasts do not reset it.
	 */
	private boolean levelToastShown = false;

	public MeFragment() {
		super();

	}

	public static MeFragment newInstance(
			BaseFragment.BaseFragmentCallback baseFragmentCallback) {
		MeFragment fragment = new MeFragment();
		fragment.setCallback(baseFragmentCallback);
		return fragment;
	}

	@Override
	public View createView(LayoutInflater inflater) {

		// createView also sets appContext, the image options and the first loginState, so all
		// three are ready before any visibility or click callback reads them.
		rootView = inflater.inflate(R.layout.fragment_personal, null);
		appContext = getActivity();
		initImageOptions();
		loginState = LoginSessionManager.getInstance().getLoginState();
		return rootView;

	}

	@Override
	public void initViews() {

		topNewsLayout = (LinearLayout) rootView.findViewById(R.id.ll_mytopnews);
		topNewsLayout.setOnClickListener(this);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_mycomment);
		commentLayout.setOnClickListener(this);

		shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_myshare);
		shareLayout.setOnClickListener(this);

		settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting);
		settingLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.ll_about);
		aboutLayout.setOnClickListener(this);
		qqImage = (ImageView) rootView.findViewById(R.id.iv_qq);
		qqImage.setOnClickListener(this);
		weChatImage = (ImageView) rootView.findViewById(R.id.iv_weichat);
		weChatImage.setOnClickListener(this);
		sinaImage = (ImageView) rootView.findViewById(R.id.iv_xinlang);
		sinaImage.setOnClickListener(this);

		helpButton = (ImageButton) rootView.findViewById(R.id.iv_personlhelp);
		helpButton.setOnClickListener(this);

		historyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_myreadhistroy);
		historyLayout.setOnClickListener(this);

		activityLayout = (LinearLayout) rootView.findViewById(R.id.ll_activity);
		activityLayout.setOnClickListener(this);
		// 未登录账号
		unloginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_unlogin);
		unloginLayout.setOnClickListener(this);
		// 已登录账号
		loggedInLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_logined);
		loggedInLayout.setOnClickListener(this);
		headImage = (CircleImageView) rootView
				.findViewById(R.id.personal_headimage);
		usernameView = (TextView) rootView.findViewById(R.id.personal_username);
		unloginHelpButton = (ImageButton) rootView.findViewById(R.id.ib_personlhelp);
		unloginHelpButton.setOnClickListener(this);

		levelBar = (RatingBar) rootView.findViewById(R.id.rb_level);
		quanageView = (TextView) rootView.findViewById(R.id.tv_quanage);
		goldsView = (TextView) rootView.findViewById(R.id.tv_golds);

	}

	@Override
	public void onVisibilityChanged(boolean hidden) {
		super.onVisibilityChanged(hidden);
		if (!hidden) {// 没有隐藏
			LogUtil.log(TAG, "显示");
			// The toast uses the loginState held from earlier (createView or a previous showing),
			// because the session is only re-read further down.
			if (!levelToastShown && loginState != null) {
				LogUtil.log(TAG, "loginState2:" + loginState);
				// The level is cast down to an int, so 2.7 becomes 2. With quanage 40 that gives
				// 54 - 40 = 14 days in the toast.
				int daysToNextLevel = daysToNextLevel((int) (double) loginState
						.getLevel(), loginState.getQuanage());
				Toast.makeText(appContext, "亲,距离下一次升级还有"
						+ daysToNextLevel + "天", Toast.LENGTH_SHORT).show();
				levelToastShown = true;
			}
			long timeNow = System.currentTimeMillis();
			// The stored time under key "4" is compared with now to throttle refreshes.
			long lastRefreshTime = ConfigStore.getInstance().getLastTime(
					"4");
			loginState = LoginSessionManager.getInstance().getLoginState();
			LogUtil.log(TAG, timeNow - lastRefreshTime + "");
			if (loginState != null) {
				if (ConnectivityUtil.isNetworkAvailable(appContext)) {
					// The refresh threshold is 60 * 1000 = 60000 ms. If the stored time is 30 s
					// old, the cached state is drawn; if it is 90 s old, fetchUserInfo runs. When
					// offline, the cached state is always drawn, however old it is.
					if (timeNow - lastRefreshTime > 60 * 1000) {
						LogUtil.log(TAG, "刷新");
						fetchUserInfo(loginState);
					} else {
						LogUtil.log(TAG, "不刷新");
						showLoginState(loginState);
					}

				} else {
					showLoginState(loginState);
				}
			} else {
				// With no session, only the logged-out panel shows; tapping it opens the login
				// hint dialog.
				unloginLayout.setVisibility(View.VISIBLE);
				loggedInLayout.setVisibility(View.GONE);
			}

		} else {
			LogUtil.log(TAG, "隐藏");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Entries that need the server check connectivity before ClickGuard, and offline taps only
		// show a toast. Local pages (settings, about, help, history, profile) are guarded only by
		// ClickGuard. When ClickGuard.isFastClick returns true, the tap is ignored.
		switch (v.getId()) {
		case R.id.ll_mytopnews:
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				if (!ClickGuard.isFastClick()) {
					Intent intent = new Intent(appContext,
							MyTopNEWSActivity.class);
					startPage(intent);
				}
			} else {
				Toast.makeText(appContext, "网络不可用", Toast.LENGTH_SHORT).show();
			}

			break;
		// 我的评论
		case R.id.ll_mycomment:
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				if (!ClickGuard.isFastClick()) {
					Intent intent = new Intent(appContext,
							MyCommentActivity.class);
					startPage(intent);
				}
			} else {
				Toast.makeText(appContext, "网络不可用", Toast.LENGTH_SHORT).show();
			}

			break;
		// 我的分享
		case R.id.ll_myshare:

			if (ConnectivityUtil.isNetworkAvailable(appContext)) {

				if (!ClickGuard.isFastClick()) {
					// An empty ShareContent is passed; what gets shared is chosen by the SHARE_APP
					// mode inside ShareUtil.
					ShareContent shareContent = new ShareContent();
					ShareUtil.share(appContext, ShareUtil.SHARE_APP,
							shareContent);
				}
			} else {
				Toast.makeText(appContext, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_qq:
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				if (!ClickGuard.isFastClick()) {
					ShareUtil.shareToQq(appContext);
				}
			} else {
				Toast.makeText(appContext, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_xinlang:
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				if (!ClickGuard.isFastClick()) {
					ShareUtil.shareToSina(appContext);
				}
			} else {
				Toast.makeText(appContext, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_weichat:
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				if (!ClickGuard.isFastClick()) {
					ShareUtil.shareToWeChat(appContext);
				}
			} else {
				Toast.makeText(appContext, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.ll_setting:
			if (!ClickGuard.isFastClick()) {
				Intent intent = new Intent(appContext, SettingActivity.class);
				startPage(intent);
			}
			break;

		case R.id.ll_about:
			if (!ClickGuard.isFastClick()) {
				Intent intent = new Intent(appContext, AboutActivity.class);
				startPage(intent);
			}
			break;
		// The two help buttons, one on each login panel, open the same Intentgral page.
		case R.id.iv_personlhelp:
			if (!ClickGuard.isFastClick()) {
				Intent intent = new Intent(appContext, Intentgral.class);
				startPage(intent);
			}
			break;
		case R.id.ib_personlhelp:
			if (!ClickGuard.isFastClick()) {
				Intent intent = new Intent(appContext, Intentgral.class);
				startPage(intent);
			}
			break;
		// The logged-out panel is not throttled by ClickGuard, so every tap builds a new dialog.
		case R.id.rl_unlogin:
			new LoginHintDialog(appContext, R.string.me_login_hint).show();
			break;
		case R.id.rl_logined:
			if (!ClickGuard.isFastClick()) {
				Intent intent = new Intent(appContext,
						PersonalDetailActivity.class);
				startPage(intent);

			}
			break;
		case R.id.ll_myreadhistroy:
			if (!ClickGuard.isFastClick()) {
				Intent intent = new Intent(appContext, HistoryRead.class);
				startPage(intent);

			}
			break;
		case R.id.ll_activity:
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				if (!ClickGuard.isFastClick()) {
					Intent intent = new Intent(appContext, HuodongActivity.class);
					startPage(intent);
				}
			} else {
				// This entry shows a different offline message from the others.
				Toast.makeText(appContext, "请检查网络", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	Handler handler = new UserInfoHandler(this);

	/**
	 * Starts a UserInfoThread, handing it this fragment, only when the network is available;
	 * nothing is drawn here. Any exception raised while starting the thread is printed and
	 * swallowed, leaving the panels as they were.
	 */
	public void fetchUserInfo(LoginState loginSession) {
		try {
			if (ConnectivityUtil.isNetworkAvailable(appContext)) {
				Thread thread = new UserInfoThread(this);
				thread.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a non-null state. It hides the logged-out panel and fills the logged-in one. An
	 * empty avatar URL shows default_star, and an empty name shows "匿名". Quanage and golds are
	 * turned into strings by concatenation, so quanage 12 is shown as "12天".
	 */
	public void showLoginState(LoginState loginState) {
		String nickname = loginState.getUsername();
		String headImagUrl = loginState.getImageurl();
		float level = loginState.getLevel();
		String quanage = loginState.getQuanage() + "";
		String golds = loginState.getGolds() + "";
		unloginLayout.setVisibility(View.GONE);
		loggedInLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(headImagUrl)) {
			ImageLoader.getInstance().displayImage(headImagUrl, headImage, displayOptions);
		} else {
			headImage.setImageResource(R.drawable.default_star);
		}
		if (!TextUtils.isEmpty(nickname)) {
			usernameView.setText(nickname);
		} else {
			usernameView.setText("匿名");
		}
		levelBar.setRating(level);
		quanageView.setText(quanage + "天");
		goldsView.setText(golds);

	}

	private void initImageOptions() {
		// Avatars are cached in memory and on disk, rotated per EXIF, stretched to the view and
		// decoded as RGB_565. resetViewBeforeLoading clears the old avatar while the new one
		// loads.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * Returns a fixed threshold for the level minus quanage. For example, level 1 with quanage 10
	 * gives 16 - 10 = 6. Levels outside 0 to 6 return 0, and a quanage above the threshold gives a
	 * negative number, which the toast shows as is.
	 */
	public int daysToNextLevel(int level, int quanage) {

		int daysToNextLevel = 0;
		switch (level) {
		case 0:
			daysToNextLevel = 2 - quanage;
			break;
		case 1:
			daysToNextLevel = 16 - quanage;
			break;
		case 2:
			daysToNextLevel = 54 - quanage;
			break;
		case 3:
			daysToNextLevel = 128 - quanage;
			break;
		case 4:
			daysToNextLevel = 250 - quanage;
			break;
		case 5:
			daysToNextLevel = 432 - quanage;
			break;
		case 6:
			daysToNextLevel = 686 - quanage;
			break;

		default:
			break;
		}

		return daysToNextLevel;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onReceive(String action, Intent intent) {
		LogUtil.log(TAG, "action:" + action);
		// On login success the session is re-read and drawn at once. Logout only swaps the panels,
		// and any other action is ignored.
		if (action.equals(ShareUtil.ACTION_LOGIN_SUCCESS)) {
			LogUtil.log(TAG, "登陆成功");
			loginState = LoginSessionManager.getInstance().getLoginState();
			LogUtil.log(TAG, "updateloginState:" + loginState);
			showLoginState(loginState);
		} else if (action.equals(ShareUtil.ACTION_LOGOUT)) {
			unloginLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);

		}

	}

}
