package com.teldanex.miss8.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The watch tab's delayed reload (message 1, queued by scheduleReload after a failed request):
 * checks the network and requests the tab's content again.
 */
class WatchHandlerCallback implements Handler.Callback {

	private final WatchFragment fragment;

	WatchHandlerCallback(WatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != WatchFragment.MESSAGE_RELOAD) {
			return false;
		}
		if (fragment.getActivity() != null && fragment.listView != null) {
			fragment.refreshNetworkState();
		}
		return true;
	}
}
