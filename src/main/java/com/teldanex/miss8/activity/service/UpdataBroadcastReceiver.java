/*
 * Reacts to finished DownloadManager downloads. If the finished id equals the one saved under
 * "apk_update" in the "miss8_apk" preferences, it opens the downloaded file with the package
 * installer and clears the saved id through DownloadHelper.
 */
package com.teldanex.miss8.activity.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class UpdataBroadcastReceiver  extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		long completeDownloadId =
			    intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sp = context.getSharedPreferences("miss8_apk", Context.MODE_PRIVATE);
		long preDownloadId = sp.getLong("apk_update", 0);
		if(preDownloadId == completeDownloadId) {
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = dm.getUriForDownloadedFile(completeDownloadId);
			Intent intentForInstall = new Intent(Intent.ACTION_VIEW);
			intentForInstall.setDataAndType(uri, "application/vnd.android.package-archive");
			// A receiver's context has no activity task, so starting the installer from here needs
			// NEW_TASK.
			intentForInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A failed download has no file: nothing is installed, and only its id is cleared.
			if (uri != null) {
		        context.startActivity(intentForInstall);
			}
			DownloadHelper.clearDownloadId(context, "apk_update");
		}
	}
}
