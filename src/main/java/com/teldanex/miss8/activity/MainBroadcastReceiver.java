package com.teldanex.miss8.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the login and logout broadcasts MainActivity registers for on to its tabs.
 */
public class MainBroadcastReceiver extends BroadcastReceiver {

	private final MainActivity activity;

	public MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.forwardIntent(intent.getAction(), intent);
	}
}
