package com.teldanex.miss8.activity.message;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Hears that Umeng push registered this device, then files the device under the user's aliases
 * (UmengBindService.updateStatus) on the service's main thread.
 */
public class RegisterCallback implements IUmengRegisterCallback {

	private final UmengBindService service;

	public RegisterCallback(UmengBindService service) {
		this.service = service;
	}

	@Override
	public void onRegistered(final String registrationId) {
		Log.i(service.tag, "registered, deviceToken:" + registrationId);
		service.handler.post(new Runnable() {

			@Override
			public void run() {
				service.updateStatus();
			}
		});
	}
}
