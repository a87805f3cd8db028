/*
 * Stand-in for Umeng analytics (an outside service, not rebuilt): the screens report their
 * resume and pause to it, and it keeps nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
