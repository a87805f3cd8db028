/*
 * Sends debug messages to the Android warning log while DEBUG is true.
 */
package com.belnotec.engine.utils;

import android.util.Log;

/**
 * 日志
 * 
 */
public class LogUtils {

	public static boolean DEBUG = true;
	
	public static void debug(String log){
		if(DEBUG)
			Log.w("LogUtils:", log);
	}
}
