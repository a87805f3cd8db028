package com.teldanex.miss8.activity.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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
			Intent intentForInstall = new Intent(Intent.ACTION_VIEW);
			intentForInstall.setDataAndType(dm.getUriForDownloadedFile(completeDownloadId), "application/vnd.android.package-archive");
			intentForInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intentForInstall);
			DownloadHelper.clearDownloadId(context, "apk_update");
		}
	}
}
