/*
 * Turns Umeng's share callbacks into short toasts, with a separate message for success, failure
 * and cancel. A failure is also logged with the platform and the error.
 */
package com.teldanex.miss8.util;

import android.content.Context;

import com.teldanex.miss8.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Tells the user how a share ended.
 */
public class ShareResultListener implements UMShareListener {

	/**
	 * Used only for strings and toasts; ShareUtil passes the application context here.
	 */
	private final Context context;

	public ShareResultListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		ShareUtil.toast(context, context.getString(R.string.me_share_ok));
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		LogUtil.log("ShareResultListener", platform + " share failed: " + t);
		ShareUtil.toast(context, context.getString(R.string.me_share_failed));
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		ShareUtil.toast(context, context.getString(R.string.me_share_cancelled));
	}
}
