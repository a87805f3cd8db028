package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.teldanex.miss8.R;

/**
 * The feedback's answer: sent (1) thanks the user and closes the screen; refused or failed (2)
 * says so and keeps the text for another try.
 */
public class OpinionHandler extends Handler {

	static final int SENT = 1;
	static final int FAILED = 2;

	private final OpinionActivity activity;

	public OpinionHandler(OpinionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SENT:
			Toast.makeText(activity, R.string.me_feedback_sent, Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case FAILED:
			String message = (String) msg.obj;
			Toast.makeText(activity, message != null && message.length() > 0 ? message
					: activity.getString(R.string.me_feedback_failed), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
