/*
 * Formats seconds as clock text: formatTime splits whole seconds into zero-padded minutes and
 * seconds, so 125 gives "02:05", and formatTimeMillisecond keeps two decimals.
 */
package com.belnotec.engine.utils;

import java.text.DecimalFormat;

/**
 * 一些工具方法
 * 
 * 
 */
public class Utils {
	public static String formatTime(int second) {
		String sTime = "";
		int m = second / 60;
		int s = second % 60;

		if (m < 10)
			sTime += "0" + m;
		else
			sTime += "" + m;
		sTime += ':';
		if (s < 10)
			sTime += "0" + s;
		else
			sTime += s;
		return sTime;
	}

	public static String formatTimeMillisecond(double second) {
		DecimalFormat df = new DecimalFormat("00.00");
		return df.format(second);
	}
}
