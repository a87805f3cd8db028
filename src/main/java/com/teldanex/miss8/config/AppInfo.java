package com.teldanex.miss8.config;

/**
 * Facts about the app that its files need.
 */
public class AppInfo {

	/** The app's own folder on the storage, where updates are downloaded. */
	public static String getAppDirName() {
		return "miss8";
	}
}
