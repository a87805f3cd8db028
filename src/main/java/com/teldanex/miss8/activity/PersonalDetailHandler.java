/*
 * Turns logout outcome messages into toasts on the profile screen. Only a successful logout closes
 * the screen, and a failure shows the server's text when obj holds a non-empty string.
 */
package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.teldanex.miss8.R;

/**
 * The profile screen's messages: the logout was refused offline (10006), went through (10004:
 * the screen closes) or failed (10005, the server's message in obj).
 */
public class PersonalDetailHandler extends Handler {

	static final int LOGOUT_OK = 10004;
	static final int LOGOUT_FAILED = 10005;
	static final int LOGOUT_OFFLINE = 10006;

	private final PersonalDetailActivity activity;

	public PersonalDetailHandler(PersonalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LOGOUT_OFFLINE:
			Toast.makeText(activity, R.string.me_logout_offline, Toast.LENGTH_SHORT).show();
			break;
		case LOGOUT_OK:
			Toast.makeText(activity, R.string.me_logout_ok, Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case LOGOUT_FAILED:
			// obj must be a String or null; a null or empty one falls back to the stock failure
			// text.
			String message = (String) msg.obj;
			Toast.makeText(activity, message != null && message.length() > 0 ? message
					: activity.getString(R.string.me_logout_failed), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
