/*
 * Confirmation dialog opened from the download notification. It reads the APK path from the "path"
 * extra. On confirm it clears the download notification and asks the system package installer to
 * open the file; cancel only closes the dialog.
 */
package com.teldanex.miss8.activity.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class InstallAPKActivity extends Activity implements View.OnClickListener {
	
	private Button sureButton = null;
	private Button cancelButton = null;
	private TextView titleView = null;
	private String apkPath = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, or the call
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.installapkactivity);

		initViews();
	}

	private void initViews() {
		sureButton = (Button) findViewById(R.id.sure);
		cancelButton = (Button) findViewById(R.id.cancle);
		titleView = (TextView) findViewById(R.id.titleView);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.app_name)+"下载完成是否安装？");
		apkPath = getIntent().getStringExtra("path");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			NotificationManager nm=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(APKDownLoadService.NOTIFICATION_ID);
			File apkFile = new File(apkPath);
			// If the file is no longer there, the dialog just closes without starting anything.
			if(apkFile.exists()) {
		        Intent startIntent = new Intent(Intent.ACTION_VIEW); 
		        // NEW_TASK runs the installer in its own task, apart from this dialog, which
		        // finishes right after.
		        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive"); 
		        startActivity(startIntent);
			}
			finish();
			break;
		case R.id.cancle:
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
