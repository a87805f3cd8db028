package com.teldanex.miss8.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time now, as text in a given pattern (SimpleDateFormat's).
 */
public class DateFormatUtil {

	public String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public String getCurrentTime(String pattern) {
		return format(pattern);
	}
}
