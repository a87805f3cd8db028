/*
 * Wraps the Umeng social SDK for one Activity. It builds share content for news, the app, posts
 * and draw results, checks that the QQ or WeChat client is installed, runs the share, and reports
 * the outcome to an optional ShareStateListener. For Sina shares that carry a URL, the URL is
 * first sent to Sina's shortening service and swapped into the share text before sharing. Login
 * runs an OAuth check and then a profile fetch, and reports through the LoginStateListener stored
 * by the last login call. The hosting Activity must pass its activity results to
 * authorizeCallBack, and release drops the Activity reference.
 */
package com.teldanex.miss8.umeng.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.util.FansBookException;
import com.teldanex.miss8.util.HttpConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMShareService {

	
	/**
	 * Set by each login method and read by the async OAuth callbacks, so a later login call
	 * replaces the listener that an earlier pending login will report to.
	 */
	private LoginStateListener mStateListener;
	/**
	 * Cleared by release; when it is null, doOauthVerify reports a login error instead of calling
	 * the SDK.
	 */
	private Activity mActivity;
	
	/**
	 * Every callback defaults to a no-op, so subclasses override only the events they need.
	 */
	public static abstract class ShareStateListener {
		public void onShareStart(SHARE_MEDIA platform) {}
		public void onShareError(SHARE_MEDIA platform) {}
		public void onShareCancel(SHARE_MEDIA platform) {}
		public void onShareComplete(SHARE_MEDIA platform) {}
	}
	
	/**
	 * Same no-op defaults as the share listener; onLoginComplete also receives the parsed login
	 * result.
	 */
	public static abstract class LoginStateListener {
		public void onLoginStart(SHARE_MEDIA platform) {}
		public void onLoginError(SHARE_MEDIA platform) {}
		public void onLoginCancel(SHARE_MEDIA platform) {}
		public void onLoginComplete(SHARE_MEDIA platform, UMLoginParams result) {}
	}
	
	public UMShareService(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Asks the Umeng SDK whether the QQ client app is on the device; performShare and qqLogin
	 * check this before calling out.
	 */
	public boolean isQQClientInstalled() {
		return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ);
	}
	
	public boolean isWXClientInstalled() {
		return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN);
	}
	
	/**
	 * The content factory may return null, in which case nothing is shared and the listener is
	 * never called; shareUrl is passed on so a Sina share can shorten it.
	 */
	public void performNewsShare(final SHARE_MEDIA shareMedia, final String title, final UMImage umImage, final String shareUrl, final ShareStateListener listener) {
		ShareAction shareAction = new ShareAction(mActivity);
		shareAction = new UMShareContentFactory(shareMedia).createNewsContent(shareAction, title, umImage, shareUrl);
		
		if (shareAction != null) {
			performShare(shareMedia, shareAction, shareUrl, listener);
		}
	}
	
	/**
	 * No URL is passed, so a Sina app share never goes through URL shortening.
	 */
	public void performAppShare(final SHARE_MEDIA shareMedia, final ShareStateListener listener) {
		ShareAction shareAction = new ShareAction(mActivity);
		shareAction = new UMShareContentFactory(shareMedia).createAppContent(shareAction);
		
		if (shareAction != null) {
			performShare(shareMedia, shareAction, null, listener);
		}
	}
	
	public void performPostShare(final SHARE_MEDIA shareMedia, final int tid, final String title, final UMImage umImage, final ShareStateListener listener) {
		ShareAction shareAction = new ShareAction(mActivity);
		shareAction = new UMShareContentFactory(shareMedia).createPostContent(shareAction, tid, title, umImage);
		
		if (shareAction != null) {
			// The post link is the share page base plus the thread id, so tid 42 gives a URL
			// ending in tid=42; the Sina replace only changes the text if the factory put this
			// exact URL into it.
			performShare(shareMedia, shareAction,HttpConfig.SHARE_POST_URL_BASE+tid, listener);
		}
	}
	
	public void performDrawResultShare(final SHARE_MEDIA shareMedia, final String title, final String content, final UMImage umImage, final String shareUrl, final ShareStateListener listener) {
		ShareAction shareAction = new ShareAction(mActivity);
		shareAction = new UMShareContentFactory(shareMedia).createDrawTestContent(shareAction, title, content, umImage, shareUrl);
		
		if (shareAction != null) {
			performShare(shareMedia, shareAction, shareUrl, listener);
		}
	}
	
	/**
	 * A missing QQ client blocks both QQ and QZone, and a missing WeChat client blocks both WeChat
	 * and WeChat Moments; each case shows a toast and calls no listener callback.
	 */
	private void performShare(final SHARE_MEDIA shareMedia, final ShareAction shareAction, final String shareUrl, final ShareStateListener listener) {
		if ((shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) && !isQQClientInstalled()) {
			Toast.makeText(mActivity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
		} else if ((shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) && !isWXClientInstalled()) {
			Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			// Only Sina with a non-empty URL takes the async shortening path; every other case
			// shares right away.
			if (shareMedia == SHARE_MEDIA.SINA && !TextUtils.isEmpty(shareUrl)) {
				// Shorten the URL via Sina before sharing; share anyway if that fails
				JsonArrayRequest request = null;
				try {
					// The long URL is UTF-8 encoded into the query, and the share waits until
					// Volley delivers either a response or an error.
					request = new JsonArrayRequest("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long="+URLEncoder.encode(shareUrl, "utf-8"), new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							try {
								// Expects an array whose first object has url_short; an empty
								// array or a missing key throws JSONException and the original
								// text is kept.
								JSONObject object = response.getJSONObject(0);
								String url_short = object.getString("url_short");
								// Replaces every occurrence of the long URL in the share text with
								// the short one.
								shareAction.withText(shareAction.getShareContent().mText.replace(shareUrl, url_short));
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Placed in finally so the share still runs after a parse failure.
								share(shareMedia, shareAction, listener);
							}	
						}
						
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure still shares, using the unshortened URL.
							share(shareMedia, shareAction, listener);
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					share(shareMedia, shareAction, listener);
				}
				MainApplication.getApplication().getRequestQueue().add(request);
			} else {
				share(shareMedia, shareAction, listener);
			}
		}
	}
	
	/**
	 * Binds the platform and a callback to the action and starts the share; the callbacks report
	 * the shareMedia passed in, not the platform the SDK hands back.
	 */
	private void share(final SHARE_MEDIA shareMedia, final ShareAction shareAction, final ShareStateListener listener) {
		shareAction
		.setPlatform(shareMedia)
		.setCallback(new UMShareListener() {

			@Override
			public void onResult(SHARE_MEDIA platform) {
				// Exceptions from the listener or the toast are caught and sent to Umeng analytics
				// wrapped in FansBookException, so they do not escape the SDK callback.
				try {
					if (listener != null) {
						listener.onShareComplete(shareMedia);
					}
					Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
				} catch (Throwable t) {
					MobclickAgent.reportError(MainApplication.getApplication() , new FansBookException(t));
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				try {
					if (listener != null) {
						listener.onShareError(shareMedia);
					}
					Toast.makeText(mActivity, "分享异常", Toast.LENGTH_SHORT).show();
				} catch (Throwable tt) {
					MobclickAgent.reportError(MainApplication.getApplication() , new FansBookException(tt));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				// Cancel shows no toast and, unlike the other two callbacks, is not wrapped in a
				// try.
				if (listener != null) {
					listener.onShareCancel(shareMedia);
				}
			}
		}).share();
	}
	
	/**
	 * If the QQ client is missing, this shows a toast, leaves the stored listener unchanged and
	 * fires no callback.
	 */
	public void qqLogin(LoginStateListener stateListener) {
		if (!isQQClientInstalled()) {
			Toast.makeText(mActivity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
		} else {
			mStateListener = stateListener;
			doOauthVerify(SHARE_MEDIA.QQ);
		}
	}
	
	public void wechatLogin(LoginStateListener stateListener) {
		if (isWXClientInstalled()) {
			mStateListener = stateListener;
			doOauthVerify(SHARE_MEDIA.WEIXIN);
		} else {
			Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sina is not checked for an installed client before authorizing.
	 */
	public void sinaLogin(LoginStateListener stateListener) {
		mStateListener = stateListener;
		doOauthVerify(SHARE_MEDIA.SINA);
	}
	
	/**
	 * Runs in two async steps: OAuth authorization, then on success a profile fetch for the same
	 * platform; an error or cancel at either step reaches the listener as onLoginError or
	 * onLoginCancel.
	 */
	private void doOauthVerify(SHARE_MEDIA shareMedia) {
		try {
			if (mActivity == null) {
				if (mStateListener != null) {
					mStateListener.onLoginError(shareMedia);
				}
			} else {
				UMShareAPI.get(mActivity).doOauthVerify(mActivity, shareMedia, new UMAuthListener() {
					   @Override
					   public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
						   UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
							@Override
							public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
								try {
									UMLoginParams umLoginParams = new UMLoginParams(null, data, shareMedia);
									// A built result with an empty usid counts as a failed login.
									if (TextUtils.isEmpty(umLoginParams.usid)) {
										if (mStateListener != null) {
											mStateListener.onLoginError(shareMedia);
										}
									} else {
										mStateListener.onLoginComplete(shareMedia, umLoginParams);
									}
									
								} catch (Throwable e) {
									if (mStateListener != null) {
										mStateListener.onLoginError(shareMedia);
									}
								}
							}

							@Override
							public void onError(SHARE_MEDIA platform, int action, Throwable t) {
								if (mStateListener != null) {
									mStateListener.onLoginError(shareMedia);
								}
							}

							@Override
							public void onCancel(SHARE_MEDIA platform, int action) {
								if (mStateListener != null) {
									mStateListener.onLoginCancel(shareMedia);
								}
							}
						});
					   }

					   @Override
					   public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						   if (mStateListener != null) {
								mStateListener.onLoginError(shareMedia);
							}
					   }

					   @Override
					   public void onCancel(SHARE_MEDIA platform, int action) {
						   if (mStateListener != null) {
								mStateListener.onLoginCancel(shareMedia);
							}
					   }
				});
			}
		} catch (Throwable e) {
			// Any exception thrown while starting the SDK call becomes a login error.
			e.printStackTrace();
			if (mStateListener != null) {
				mStateListener.onLoginError(shareMedia);
			}
		}
	}
	
	/**
	 * Must be called from the Activity's onActivityResult so the SDK receives the authorization
	 * screen's result and can fire the listeners in doOauthVerify.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * After this, login calls report onLoginError, and the other methods pass a null Activity to
	 * the SDK.
	 */
	public void release() {
		mActivity = null;
	}
	
}
