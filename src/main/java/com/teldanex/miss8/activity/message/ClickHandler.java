/*
 * Answers a tap on a pushed notification by starting the main screen from the UmengBindService
 * passed in; the message itself is not read.
 */
package com.teldanex.miss8.activity.message;

import android.content.Context;
import android.content.Intent;

import com.teldanex.miss8.activity.MainActivity;
import com.umeng.message.UMessage;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * A tap on a pushed notification opens the app's main screen.
 */
public class ClickHandler extends UmengNotificationClickHandler {

	private final UmengBindService service;

	public ClickHandler(UmengBindService service) {
		this.service = service;
	}

	@Override
	public void launchApp(Context context, UMessage message) {
		Intent intent = MainActivity.newIntent(service);
		// Started from a service rather than an activity, so it needs its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
