/*
 * Shows one of two static text screens, chosen by the launching intent's "flag" extra, and sets
 * its title inside the included title bar. Resume and pause are reported to Umeng analytics.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.umeng.analytics.MobclickAgent;

public class TextActivity extends Activity {

	private View titleBar;
	private TextView titleView;
	private ImageView backButton;
	private ImageView logoImage;
	private ImageView closeImage;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent=getIntent();
		if(intent!=null){
			String flag=intent.getStringExtra("flag");
			// Only the exact string "policy" picks the policy layout; a missing flag or any other
			// value falls through to the declaration screen.
			if("policy".equals(flag)){
				showPolicy();
			}else{
				showDeclare();
			}
		}
	}
	
	public  void showPolicy(){
		setContentView(R.layout.activity_policy);
		titleBar=findViewById(R.id.il_title);
		// The title view is looked up inside the included title bar, so it can only be found after
		// setContentView has inflated the layout.
		titleView=(TextView)titleBar.findViewById(R.id.title_textview_watch);
		titleView.setText("隐私政策");
	}
	
	public  void showDeclare(){
		setContentView(R.layout.activity_declare);
		titleBar=findViewById(R.id.il_title);
		titleView=(TextView)titleBar.findViewById(R.id.title_textview_watch);
		titleView.setText("免责声明");
	}
	
	public void back(View view){
		finish();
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
