/*
 * Reports whether a connected network is active, and whether it is Wi-Fi, from
 * ConnectivityManager's active network info. It also registers and unregisters a receiver for
 * connectivity-change broadcasts. The receiver ignores the broadcast's contents: it re-checks the
 * network and hands its subclass one connected flag. Register and unregister must be paired on the
 * same context.
 */
package com.teldanex.miss8.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network's state, and a receiver for its changes.
 */
public class ConnectivityUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Wi-Fi needs all three: an active network that is connected and of type TYPE_WIFI, so a
		// connected mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void register(Context context, ConnectivityChangeReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unregister(Context context, ConnectivityChangeReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	/** Tells whether the network is there after each change. */
	public static abstract class ConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onConnectivityChanged(isNetworkAvailable(context));
		}

		public abstract void onConnectivityChanged(boolean connected);
	}
}
