/*
 * Stand-in for Umeng push (an outside service, not rebuilt): whether this device has a push
 * registration.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static boolean isRegistered(Context context) {
		return PushAgent.getInstance(context).isRegistered();
	}
}
