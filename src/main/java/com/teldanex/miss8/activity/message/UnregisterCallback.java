package com.teldanex.miss8.activity.message;

import android.util.Log;

import com.umeng.message.IUmengUnregisterCallback;

/**
 * Hears that Umeng push was switched off for this device.
 */
public class UnregisterCallback implements IUmengUnregisterCallback {

	private final UmengBindService service;

	public UnregisterCallback(UmengBindService service) {
		this.service = service;
	}

	@Override
	public void onUnregistered(String registrationId) {
		Log.i(service.tag, "unregistered, deviceToken:" + registrationId);
	}
}
