package com.teldanex.miss8.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The seek tab's delayed reload (message 1, queued by scheduleReload after a failed load): it
 * loads again as the error view's retry does.
 */
class SeekHandlerCallback implements Handler.Callback {

	private final SeekNewFragment fragment;

	SeekHandlerCallback(SeekNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != SeekNewFragment.MESSAGE_RELOAD) {
			return false;
		}
		if (fragment.getActivity() != null && fragment.tagAdapter != null) {
			fragment.onRetry();
		}
		return true;
	}
}
