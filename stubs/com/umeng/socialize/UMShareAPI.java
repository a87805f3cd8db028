/*
 * Stand-in for Umeng social (an outside service, not rebuilt). Sign-in does not reach QQ, Sina or
 * WeChat: each platform answers with the account that the settings file names (me-social.json in
 * the stand-in's data folder, or the file the system property standin.social names), e.g.
 *   {"QQ": {"uid": "...", "screen_name": "...", "profile_image_url": "..."}, ...}
 * A platform the file does not name behaves as one whose app is not installed. The answers come
 * on the main thread, as the real SDK's do.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

	/** A system property naming the accounts file; by default me-social.json in the data folder. */
	public static final String ACCOUNTS_PROPERTY = "standin.social";

	private static UMShareAPI instance;

	private final Handler main = new Handler(Looper.getMainLooper());

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Authorizes the app with the platform: answers the account's uid and a fresh token. */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final JsonObject account = account(platform);
		main.post(new Runnable() {

			@Override
			public void run() {
				if (account == null) {
					listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
							new IllegalStateException(platform + " is not installed"));
					return;
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("uid", text(account, "uid"));
				data.put("access_token", UUID.randomUUID().toString());
				listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
			}
		});
	}

	/** The account's profile: every field the settings file gives for the platform. */
	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final JsonObject account = account(platform);
		main.post(new Runnable() {

			@Override
			public void run() {
				if (account == null) {
					listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
							new IllegalStateException(platform + " is not installed"));
					return;
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				for (Map.Entry<String, JsonElement> e : account.entrySet()) {
					data.put(e.getKey(), text(account, e.getKey()));
				}
				listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
			}
		});
	}

	/** The real SDK reads the platform app's answer here; the stand-in launches no app. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The account the settings file names for the platform, or null. */
	static JsonObject account(SHARE_MEDIA platform) {
		File file = accountsFile();
		if (!file.isFile()) {
			return null;
		}
		try {
			Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
			try {
				JsonElement all = JsonParser.parseReader(in);
				JsonElement one = all.isJsonObject() ? all.getAsJsonObject().get(platform.name()) : null;
				return one != null && one.isJsonObject() ? one.getAsJsonObject() : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static File accountsFile() {
		String named = System.getProperty(ACCOUNTS_PROPERTY);
		return named != null ? new File(named) : new File(standin.StandInServer.dataDir(), "me-social.json");
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
