/*
 * Downloads an APK update through DownloadHelper and then posts a notification that opens
 * InstallAPKActivity with the file's path. onStart takes the "url" extra. downloadApk picks an app
 * folder on external storage, or in internal files, creates it if missing, records the target path
 * and keeps the returned download id. completeReceiver is registered in onCreate and removed in
 * onDestroy, and it matches finished downloads against that id.
 */
package com.teldanex.miss8.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.config.AppInfo;

import java.io.File;

public class APKDownLoadService extends Service {
	/**
	 * InstallAPKActivity uses this id to cancel the notification when the user confirms the
	 * install.
	 */
	public static final int NOTIFICATION_ID = 2335;
    /**下载*/
    long downloadId = -1;
    /**
     * Full target path of the download, handed to InstallAPKActivity as the "path" extra.
     */
    String apkPath;
    /** Posts the notice when this service's download is complete. */
    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast arrives for DownloadManager downloads in general, so only the id saved
            // by downloadApk posts the notice.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId)
                showDownloadComplete();
        }
    };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
    @Override  
    public void onStart(Intent intent, int startId) {  
        super.onStart(intent, startId); 
        if(intent != null) {
        	String url = intent.getStringExtra("url");
        	// A null intent, or a missing or empty "url", starts no download.
        	if(url != null && !url.equals("")) {
        		downloadApk(url);
        	}
        }
    }  
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(completeReceiver);
	}
	
    private void showDownloadComplete(){  
    	NotificationManager nm=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义Notification的各种属性
        Notification notification = new Notification(R.drawable.guiquan_logo,  
                        "下载完毕",
                        System.currentTimeMillis());
        notification.icon = R.drawable.guiquan_logo;  
        notification.contentView = new RemoteViews(getPackageName(),  
                        R.layout.notification);  
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,  
                        new Intent(), 0);  
        notification.contentIntent = contentIntent; 
        nm.notify(NOTIFICATION_ID, notification);
  
        // 用户点击的时候会启动InstallAPKActivity
        Intent notificationIntent = new Intent(this, InstallAPKActivity.class);  
        notificationIntent.putExtra("path", apkPath);
        // The second notify reuses NOTIFICATION_ID, replacing the first posting with one whose tap
        // opens InstallAPKActivity. FLAG_CANCEL_CURRENT makes the pending intent carry the current
        // apkPath rather than older extras.
        PendingIntent intent = PendingIntent.getActivity(this,  
                        0, notificationIntent,  
                        PendingIntent.FLAG_CANCEL_CURRENT);  
        // 更新该ID下的通知  
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.sound = Uri.parse("url for sound"); 
        notification.contentIntent = intent;
        nm.notify(NOTIFICATION_ID, notification);
    }  
    
    private void downloadApk(String urlstring){  
	    String Path;
		if (Environment.getExternalStorageState().equals(
		    	Environment.MEDIA_MOUNTED)) {
		    String storagePath = Environment.getExternalStorageDirectory().getPath();
		    // For example, storage root "/sdcard" and app folder "app" give "/sdcard/app/"; the
		    // trailing separator lets the file name be appended directly.
		    Path = storagePath + File.separator + AppInfo.getAppDirName()+ File.separator;
		} else {
		    String storagePath = getFilesDir().getPath();
		    Path = storagePath + File.separator + AppInfo.getAppDirName()+ File.separator;
		}
	    boolean exists;  
	    File pathinfo = new File(Path);  
	    exists = pathinfo.exists();  
	    String msg ="";  
	    Log.v("down", Path+" exists  :"+exists);
	    if(!exists){
	    	Log.v("down", Path+" exists  :"+exists);  
	       boolean mkdir = pathinfo.mkdir();  
	       Log.v("down", Path+" mkdir  :"+mkdir);  
	       // If the folder cannot be created, the message is shown after apkPath is set and no
	       // download is started.
	       if(!mkdir){  
	            msg = "文件创建失败请检查SD卡是否存在！";  
	        }
	    }

    	// File is used only to take the last path segment, so a URL ending in "/update.apk" gives
    	// "update.apk".
    	File file = new File(urlstring);
	    String filename = file.getName();
	    apkPath = Path + filename;
	    if(!msg.equals("")){  
	        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();  
	        return;
	    }
	    // The returned id is the one completeReceiver waits for.
	    downloadId = DownloadHelper.download(this, urlstring, AppInfo.getAppDirName(), filename, "apk_update");
    }  
}
