package com.teldanex.miss8.fragment;

import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.view.ErrorView;

/**
 * The watch tab's error view: "retry", the network coming back and the return from the network
 * settings each check the network again and, when it is back, show the list and load it; on
 * "retry" without a network the error view stays and a toast says why.
 */
class WatchErrorViewListener implements ErrorView.ErrorViewListener {

	private final WatchFragment fragment;

	WatchErrorViewListener(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		if (fragment.getActivity() == null) {
			return;
		}
		if (!ConnectivityUtil.isNetworkAvailable(fragment.getActivity())) {
			Toast.makeText(fragment.getActivity(), R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
		}
		fragment.refreshNetworkState();
	}

	@Override
	public void onNetworkRestored() {
		if (fragment.getActivity() != null) {
			fragment.refreshNetworkState();
		}
	}

	@Override
	public void onNetworkRetry() {
		onNetworkRestored();
	}
}
