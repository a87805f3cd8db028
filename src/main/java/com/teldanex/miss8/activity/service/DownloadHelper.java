package com.teldanex.miss8.activity.service;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a file through the system's DownloadManager and keeps the download's id in the
 * "miss8_apk" preferences under a key, where UpdataBroadcastReceiver looks for it.
 */
public class DownloadHelper {

	private static final String PREFS = "miss8_apk";

	/** Downloads url into dirName/fileName on the storage and returns the download's id. */
	public static long download(Context context, String url, String dirName, String fileName, String key) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(new File(new File(Environment.getExternalStorageDirectory(), dirName), fileName)));
		request.setMimeType("application/vnd.android.package-archive");
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = dm.enqueue(request);
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, id).commit();
		return id;
	}

	public static void clearDownloadId(Context context, String key) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
