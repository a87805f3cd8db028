/*
 * Settings screen with two check boxes that turn push messages and a night quiet period on or off
 * through the Umeng PushAgent, and that store each choice in the private "config" preferences.
 * initViews reads the stored flags to set the boxes. onClick writes the new flag and calls the
 * agent to match it. onResume and onPause report the screen to Umeng analytics.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.BaseActivity;
import com.umeng.message.PushAgent;

public class NotifyAcivity extends BaseActivity implements
		View.OnClickListener {

	private View titleView;
	private TextView titleText;
	private CheckBox messageToggle;
	private CheckBox notifyToggle;
	private PushAgent pushAgent;
	private Boolean messageState;
	private Boolean notifyState;
	private SharedPreferences preferences;
	/**
	 * Made once in initViews and reused by every click. Each onClick branch commits after putting
	 * its flag, so the write is saved before the click returns.
	 */
	SharedPreferences.Editor editor;
	private ImageView titleIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		initViews();
	}

	@Override
	public void initViews() {
		titleView = findViewById(R.id.il_title);
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = this.preferences.edit();

		titleText = (TextView) titleView.findViewById(R.id.title_content);
		titleText.setText("通知与提醒");

		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		messageToggle = (CheckBox) findViewById(R.id.togglebutton_message);
		messageToggle.setOnClickListener(this);
		// The stored flag takes priority when it exists. The agent's current enabled state only
		// picks the default for a first run with nothing stored: true when enabled, false
		// otherwise.
		if (pushAgent.isEnabled()) {
			messageState = preferences.getBoolean("togglebutton_message_state",
					true);
			messageToggle.setChecked(messageState);
		} else {
			messageState = preferences.getBoolean("togglebutton_message_state",
					false);
			messageToggle.setChecked(messageState);
		}
		notifyToggle = (CheckBox) findViewById(R.id.togglebutton_notify);
		notifyToggle.setOnClickListener(this);
		// With no stored value the quiet period starts unchecked.
		notifyState = preferences.getBoolean("togglebutton_notify_state", false);
		notifyToggle.setChecked(notifyState);
	}

	@Override
	public void onInitComplete() {

	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.togglebutton_message:
			// A CheckBox toggles before its click listener runs, so isChecked already holds the
			// state the user just chose.
			if (messageToggle.isChecked()) {
				editor.putBoolean("togglebutton_message_state", true);
				pushAgent.enable();
				editor.commit();
			} else {
				editor.putBoolean("togglebutton_message_state", false);
				pushAgent.disable();
				editor.commit();
			}
			break;
		case R.id.togglebutton_notify:
			if (notifyToggle.isChecked()) {
				editor.putBoolean("togglebutton_notify_state",true);
				// The arguments are start hour, start minute, end hour and end minute, so checking
				// sets a quiet period from 23:00 to 08:00.
				pushAgent.setNoDisturbMode(23, 0, 8, 0);
				editor.commit();
			} else {
				editor.putBoolean("togglebutton_notify_state",false);
				// Unchecking does not clear the period; it narrows it to the one minute from 00:00
				// to 00:01.
				pushAgent.setNoDisturbMode(0, 0, 0, 1);
				editor.commit();
			}
		default:
			break;
		}

	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
