package com.teldanex.miss8.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldanex.miss8.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Follows a sign-in through Umeng social: once the platform has authorized the app it asks for the
 * account's profile, and with the profile it broadcasts THIRDLOGINOK and signs in to the app's
 * server (LoginThread). A failed or cancelled step broadcasts LOGINFAIL.
 */
public class ThirdLoginListener implements UMAuthListener {

	private final Activity activity;
	private final Context context;

	public ThirdLoginListener(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		if (action == ACTION_AUTHORIZE) {
			UMShareAPI.get(activity).getPlatformInfo(activity, platform, this);
			return;
		}
		context.sendBroadcast(new Intent(ShareUtil.ACTION_THIRD_LOGIN_OK));
		new LoginThread(context, channelOf(platform), data).start();
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		LogUtil.log("ThirdLoginListener", platform + " sign-in failed: " + t);
		context.sendBroadcast(new Intent(ShareUtil.ACTION_LOGIN_FAIL));
		ShareUtil.toast(context, context.getString(R.string.me_login_failed));
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		context.sendBroadcast(new Intent(ShareUtil.ACTION_LOGIN_FAIL));
		ShareUtil.toast(context, context.getString(R.string.me_login_cancelled));
	}

	static int channelOf(SHARE_MEDIA platform) {
		switch (platform) {
		case QQ:
			return ShareUtil.CHANNEL_QQ;
		case SINA:
			return ShareUtil.CHANNEL_SINA;
		default:
			return ShareUtil.CHANNEL_WECHAT;
		}
	}
}
