package com.teldanex.miss8.dao;

import com.teldanex.miss8.location.bean.TimeManager;

/**
 * Last-update times kept per key ("UI code") in table timemanager. Times are stored in
 * milliseconds; getLong gives them in seconds, getLastTime in milliseconds. Keys in use: "1" = the
 * watch list cache was filled (written by ArticleCache), "4" = the me tab's user info was fetched.
 */
public class ConfigStore {

	private static ConfigStore instance;

	public static synchronized ConfigStore getInstance() {
		if (instance == null)
			instance = new ConfigStore();
		return instance;
	}

	private ConfigStore() {
	}

	/** The stored row of the key, or null. */
	public TimeManager getTimeManager(String uiCode) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db == null ? null : db.findById(TimeManager.class, uiCode);
	}

	/** The key's time in milliseconds, 0 when never set. */
	public long getLastTime(String uiCode) {
		TimeManager row = getTimeManager(uiCode);
		return row == null || row.getUpdatetime() == null ? 0 : row.getUpdatetime();
	}

	/** The key's time in seconds, 0 when never set. */
	public long getLong(String uiCode) {
		return getLastTime(uiCode) / 1000L;
	}

	/** Stores the key's time (milliseconds, e.g. System.currentTimeMillis()). */
	public boolean setLastTime(String uiCode, long timeMillis) {
		BeanDatabase db = BeanDatabase.getInstance();
		return db != null && db.saveOrReplace(new TimeManager(uiCode, timeMillis));
	}
}
