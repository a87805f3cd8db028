/*
 * Shows the offline toast on the article screen when message 2 arrives and ignores every other
 * message.
 */
package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.teldanex.miss8.R;

/**
 * The article screen's messages: 2 says the network is not there.
 */
class NetHandler extends Handler {

	/**
	 * A sender must use this value as what for the toast to appear.
	 */
	static final int MESSAGE_NO_NETWORK = 2;

	private final EnjoyDetail activity;

	NetHandler(EnjoyDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MESSAGE_NO_NETWORK) {
			Toast.makeText(activity, R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
}
