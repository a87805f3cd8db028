package com.teldanex.miss8.util;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

/**
 * Small helpers the screens and beans share: the guard against a second tap that follows the first
 * too fast, JSON to/from text (for the bean columns that hold JSON), and the app's version name.
 */
public class ClickGuard {

	/** Two taps closer together than this count as one. */
	private static final long FAST_CLICK_INTERVAL_MS = 500;

	private static long lastClickTime;

	/**
	 * Untyped numbers (List&lt;Object&gt; rows such as keyWordSource) come back as Long when whole, so "1"
	 * stays "1" instead of becoming "1.0".
	 */
	private static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/**
	 * True when this tap follows the last accepted one by less than 500 ms (it is then ignored and
	 * does not restart the interval). A tap at the same uptime millisecond as the last one is a click made by
	 * code in the same pass, not a second finger tap, and is let through.
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		long sinceLast = now - lastClickTime;
		if (lastClickTime != 0 && sinceLast > 0 && sinceLast < FAST_CLICK_INTERVAL_MS)
			return true;
		lastClickTime = now;
		return false;
	}

	/** Parses json into the given type (a Class or a TypeToken's type); null for null/empty text or bad JSON. */
	public static Object fromJson(String json, Type type) {
		if (json == null || json.length() == 0)
			return null;
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	/** The object as JSON text; null for null. */
	public static String toJson(Object object) {
		if (object == null)
			return null;
		return GSON.toJson(object);
	}

	/** The versionName of the installed app ("" when unknown). */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
