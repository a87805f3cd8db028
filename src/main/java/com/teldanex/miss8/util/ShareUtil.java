package com.teldanex.miss8.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.message.UmengBindService;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.ShareContent;
import com.teldanex.miss8.view.ShareBoardDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Signing in with QQ, Sina or WeChat and sharing there, through Umeng social. A sign-in goes
 * THIRDLOGINING (started), THIRDLOGINOK (the platform vouched for the account), then LOGINSUCCESS
 * once the app's server has signed the user in (LoginThread), or LOGINFAIL; each is a broadcast.
 * Shares are of the app (type 5) or of an article (type 6, the ShareContent naming it).
 */
public class ShareUtil {

	public static final String ACTION_LOGIN_FAIL = "com.teldanex.miss8.LOGINFAIL";
	public static final String ACTION_LOGIN_SUCCESS = "com.teldanex.miss8.LOGINSUCCESS";
	public static final String ACTION_THIRD_LOGINING = "com.teldanex.miss8.THIRDLOGINING";
	public static final String ACTION_THIRD_LOGIN_OK = "com.teldanex.miss8.THIRDLOGINOK";
	public static final String ACTION_LOGOUT = "com.teldanex.miss8.LOHOUT";

	/** The login channels the server and LoginState use. */
	public static final int CHANNEL_QQ = 1;
	public static final int CHANNEL_SINA = 2;
	public static final int CHANNEL_WECHAT = 4;

	public static final int SHARE_APP = 5;
	public static final int SHARE_ARTICLE = 6;

	private static Context appContext;

	/**
	 * Called once by the main screen: readies Umeng social and starts the push service, which
	 * registers the device for Umeng push.
	 */
	public static void init(Activity activity) {
		appContext = activity.getApplicationContext();
		UMShareAPI.get(activity);
		startPushService(activity);
	}

	/**
	 * (Re)starts UmengBindService: the first start registers, later ones file the user's aliases
	 * (after a logout, take them off).
	 */
	public static void startPushService(Context context) {
		context.startService(new Intent(context, UmengBindService.class));
	}

	public static boolean isLoggedIn() {
		return LoginSessionManager.getInstance().getLoginState() != null;
	}

	public static void loginWithQq(Activity activity) {
		login(activity, SHARE_MEDIA.QQ);
	}

	public static void loginWithSina(Activity activity) {
		login(activity, SHARE_MEDIA.SINA);
	}

	public static void loginWithWeChat(Activity activity) {
		login(activity, SHARE_MEDIA.WEIXIN);
	}

	private static void login(Activity activity, SHARE_MEDIA platform) {
		activity.sendBroadcast(new Intent(ACTION_THIRD_LOGINING));
		UMShareAPI.get(activity).doOauthVerify(activity, platform, new ThirdLoginListener(activity));
	}

	/** The screens that start a sign-in or a share pass their results on here. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (appContext != null) {
			UMShareAPI.get(appContext).onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Offers the platforms to share to, then shares there. */
	public static void share(Context context, int type, ShareContent content) {
		new ShareBoardDialog(context, type, content).show();
	}

	public static void shareToQq(Context context) {
		shareTo(context, SHARE_MEDIA.QQ, SHARE_APP, new ShareContent());
	}

	public static void shareToSina(Context context) {
		shareTo(context, SHARE_MEDIA.SINA, SHARE_APP, new ShareContent());
	}

	public static void shareToWeChat(Context context) {
		shareTo(context, SHARE_MEDIA.WEIXIN, SHARE_APP, new ShareContent());
	}

	/**
	 * An article's share links to the article's share page and shows its title and picture; the
	 * app's share links to the app's site with the app's words and logo.
	 */
	public static void shareTo(Context context, SHARE_MEDIA platform, int type, ShareContent content) {
		Activity activity = context instanceof Activity ? (Activity) context : null;
		String title;
		String text;
		String url;
		UMImage image;
		if (type == SHARE_ARTICLE && content != null) {
			title = content.getContent();
			text = content.getContent();
			url = new HttpConfig().shareArticleUrl + content.getShareUrl();
			image = TextUtils.isEmpty(content.getShareImage()) ? new UMImage(context, R.drawable.guiquan_logo)
					: new UMImage(context, content.getShareImage());
		} else {
			title = context.getString(R.string.app_name);
			text = context.getString(R.string.me_share_app_text);
			url = context.getString(R.string.me_share_app_url);
			image = new UMImage(context, R.drawable.guiquan_logo);
		}
		new ShareAction(activity).setPlatform(platform).withTitle(title).withText(text).withTargetUrl(url)
				.withMedia(image).setCallback(new ShareResultListener(context.getApplicationContext())).share();
	}

	static void toast(Context context, String text) {
		if (context != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
