/*
 * Shows a dialog without a title whose text is the info string given to the constructor, with an
 * OK button that closes it.
 */
package com.teldanex.miss8.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldanex.miss8.R;

/**
 * Tells the user the golds an activity rewarded them with; OK closes it.
 */
public class HuodongRewardDialog extends Dialog implements View.OnClickListener {

	private final String info;

	public HuodongRewardDialog(Context context, String info) {
		super(context);
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView adds content, the order Android
		// requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_huodong_reward);
		((TextView) findViewById(R.id.info)).setText(info);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the OK button has this listener, so a click here just closes the dialog.
		dismiss();
	}
}
