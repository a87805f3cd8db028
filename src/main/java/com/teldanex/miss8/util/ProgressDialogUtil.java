package com.teldanex.miss8.util;

import android.content.Context;

/**
 * The "please wait" dialog shown while a comment is posted: the app's one loading dialog.
 */
public class ProgressDialogUtil {

	public static void show(Context context) {
		LoadingDialogUtil.show(context);
	}

	public static void dismiss() {
		LoadingDialogUtil.dismiss();
	}
}
