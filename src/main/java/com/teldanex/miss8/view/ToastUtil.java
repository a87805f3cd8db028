/*
 * Builds, without showing, a toast of the given text with the short duration.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

	public static Toast makeText(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
