package com.teldanex.miss8.util;

import android.content.Context;

import com.teldanex.miss8.app.MainApplication;

/**
 * The application's context, for code that has no activity at hand (loading an animation,
 * building an intent).
 */
public class AppContext {

	public static Context getContext() {
		return MainApplication.getInstance();
	}
}
