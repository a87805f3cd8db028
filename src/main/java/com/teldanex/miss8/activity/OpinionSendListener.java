package com.teldanex.miss8.activity;

import android.view.View;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ConnectivityUtil;

/**
 * Sends the feedback typed in OpinionActivity to the server on a thread of its own; the answer
 * goes to the screen's handler (1 sent, 2 refused or failed, with the server's message). Empty
 * feedback is refused here.
 */
public class OpinionSendListener implements View.OnClickListener {

	private final OpinionActivity activity;

	public OpinionSendListener(OpinionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String content = activity.opinionEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(activity.context, R.string.me_feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ConnectivityUtil.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context, R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		final String userId = MainApplication.getInstance().getRequestParam().getUserID();
		new Thread(new Runnable() {

			@Override
			public void run() {
				ResponseObject<Object> reply = ServerRequests.sendFeedback(userId, content);
				if (reply != null && reply.result == 1) {
					activity.handler.sendEmptyMessage(OpinionHandler.SENT);
				} else {
					activity.handler.obtainMessage(OpinionHandler.FAILED, reply != null ? reply.message : null)
							.sendToTarget();
				}
			}
		}).start();
	}
}
