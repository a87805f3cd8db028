/*
 * Reacts only to the network coming back: losing it is ignored, and each fragment of
 * MainActivity's support fragment manager that is a BaseFragment gets onNetworkConnected.
 */
package com.teldanex.miss8.activity;

import android.support.v4.app.Fragment;

import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.util.ConnectivityUtil;

/**
 * Tells MainActivity's tabs when the network comes back.
 */
public class MainConnectivityReceiver extends ConnectivityUtil.ConnectivityChangeReceiver {

	private final MainActivity activity;

	public MainConnectivityReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectivityChanged(boolean connected) {
		// The null check guards the loop below, which would throw on a missing list.
		if (!connected || activity.getSupportFragmentManager().getFragments() == null)
			return;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment)
				((BaseFragment) fragment).onNetworkConnected();
		}
	}
}
