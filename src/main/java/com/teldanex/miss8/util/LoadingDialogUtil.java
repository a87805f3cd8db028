package com.teldanex.miss8.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One "loading" dialog at a time, shown while a request runs.
 */
public class LoadingDialogUtil {

	private static ProgressDialog dialog;

	public static void show(Context context) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(com.teldanex.miss8.R.string.loading));
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
