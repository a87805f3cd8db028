/*
 * Builds the settings screen. It sets the title bar's text and makes the activity itself the click
 * listener of the two rows, whose ids decide which screen onClick starts.
 */
package com.teldanex.miss8.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.BaseActivity;

/**
 * The settings the Me tab opens: notifications and reminders (NotifyAcivity) and feedback
 * (OpinionActivity).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	public void initViews() {
		View titleBar = findViewById(R.id.il_title);
		((TextView) titleBar.findViewById(R.id.title_content)).setText(R.string.me_setting);
		// Both rows share this listener, so a new row needs its own case in onClick.
		findViewById(R.id.ll_setting_notify).setOnClickListener(this);
		findViewById(R.id.ll_setting_opinion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setting_notify:
			startActivity(new Intent(this, NotifyAcivity.class));
			break;
		case R.id.ll_setting_opinion:
			startActivity(new Intent(this, OpinionActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Closes this screen. It is public, returns void and takes a View, which is the form Android
	 * requires of a method named by a layout's onClick attribute.
	 */
	public void back(View v) {
		finish();
	}
}
