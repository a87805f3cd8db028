/*
 * Stand-in for Umeng social (an outside service, not rebuilt): a share posts nowhere. It succeeds
 * on a platform the settings file (see UMShareAPI) names an account for, and fails on the others as
 * on a phone without that platform's app; the answer comes on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private SHARE_MEDIA platform;
	private String title;
	private String text;
	private String targetUrl;
	private UMImage image;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.image = image;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		final SHARE_MEDIA to = platform;
		final boolean installed = to != null && UMShareAPI.account(to) != null;
		Log.i("UMShare", "share to " + to + ": " + title + " | " + text + " | " + targetUrl + " | " + image);
		final UMShareListener listener = callback;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (installed) {
					listener.onResult(to);
				} else {
					listener.onError(to, new IllegalStateException(to + " is not installed"));
				}
			}
		});
	}
}
