/*
 * Feedback screen. It titles the shared title bar "意见与反馈", hides the wind icon in that bar, and
 * hands the send button to an OpinionSendListener built with this activity. opinionEdit and
 * context have package visibility, so classes in this package that hold the activity can reach the
 * input box.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.BaseActivity;

/**
 *         意见与反馈的提交
 */
public class OpinionActivity extends BaseActivity {
	private View titleView;
	private ImageView historyButton;
	private ImageView windButton;
	private TextView watchText;
	private ImageView hiddenWindButton;
	private TextView sendButton;
	EditText opinionEdit;
	Context context;

	/**
	 * Built during field initialization, before onCreate and initViews run, so every view field is
	 * still null when the handler receives this activity.
	 */
	Handler handler = new OpinionHandler(this);
	private String logTag = "OpinionActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		initViews();
	}

	@Override
	public void initViews() {
		context = this;
		titleView = findViewById(R.id.il_title);
		historyButton = (ImageView) titleView
				.findViewById(R.id.title_imageview_history);
	
		watchText = (TextView) titleView.findViewById(R.id.title_textview_watch);
		
		windButton = (ImageView) titleView.findViewById(R.id.title_imageview_wind);
	
		watchText.setText("意见与反馈");
		// This looks up the same title_imageview_wind id as windButton, so both fields point at
		// the one icon. INVISIBLE keeps the icon's space in the title bar layout.
		hiddenWindButton = (ImageView) titleView
				.findViewById(R.id.title_imageview_wind);
		hiddenWindButton.setVisibility(View.INVISIBLE);
		
		
		sendButton=(TextView) findViewById(R.id.formclient_btsend);
		opinionEdit = (EditText) findViewById(R.id.et_opinioncontent);
		sendButton.setOnClickListener(new OpinionSendListener(this));
	}

	@Override
	public void onInitComplete() {

	}

	public void back(View v) {
		finish();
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
