/*
 * Static screen that shows a layout with a fixed title and closes on back, reporting its resume
 * and pause to MobclickAgent.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.R;

public class Intentgral extends Activity {
    
	private View titleBar;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integerexplain);
		initViews();
	}

	private void initViews() {
		titleBar = findViewById(R.id.il_title);
		titleText = (TextView)titleBar.findViewById(R.id.title_content);
		titleText.setText("等级申明");
	}

	/**
	 * Public with a single View parameter, the form Android needs for a click handler named in a
	 * layout.
	 */
	public void back(View v) {
		finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
