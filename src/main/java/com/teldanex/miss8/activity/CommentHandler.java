package com.teldanex.miss8.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The comment and reply screens' handler: a message carrying text shows it as a toast.
 */
class CommentHandler extends Handler {

	private final Activity activity;

	CommentHandler(EnjoydetailComment activity) {
		this.activity = activity;
	}

	CommentHandler(ResponseEnjoydetailComment activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof CharSequence) {
			Toast.makeText(activity, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
