package com.teldanex.miss8.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept between runs in the app's preferences (e.g. the last article opened for comments).
 */
public class HintUtil {

	public static final String PREFS_NAME = "miss8_hint";

	public static void save(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putString(key, value).commit();
	}
}
