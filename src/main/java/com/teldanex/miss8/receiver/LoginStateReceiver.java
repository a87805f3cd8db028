/*
 * Broadcast receiver whose onReceive takes no action on the context or intent it receives.
 */
package com.teldanex.miss8.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginStateReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
