package com.teldanex.miss8.util;

/**
 * Time checks for locally kept data.
 */
public class TimeUtil {

	/** How long saved data (the watch list cache) stays fresh. */
	public static final long CACHE_LIFETIME_MS = 60 * 60 * 1000L;

	/**
	 * True when the moment timeMillis (ms since 1970, 0 = never) is more than CACHE_LIFETIME_MS ago,
	 * or lies in the future (the clock was set back).
	 */
	public static boolean isExpired(long timeMillis) {
		long age = System.currentTimeMillis() - timeMillis;
		return timeMillis <= 0 || age < 0 || age > CACHE_LIFETIME_MS;
	}
}
