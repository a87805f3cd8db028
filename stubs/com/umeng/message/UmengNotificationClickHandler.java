/*
 * Stand-in for Umeng push (an outside service, not rebuilt): what a tap on a pushed notification
 * does. The stand-in receives no pushes, so nothing calls it here.
 */
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {

	public void launchApp(Context context, UMessage message) {
	}
}
