package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.Intent;

import com.teldanex.miss8.receiver.LoginStateReceiver;

/**
 * Shows the profile again when a sign-in (a newly bound channel) ends.
 */
public class PersonalLoginReceiver extends LoginStateReceiver {

	private final PersonalDetailActivity activity;

	public PersonalLoginReceiver(PersonalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refresh();
	}
}
