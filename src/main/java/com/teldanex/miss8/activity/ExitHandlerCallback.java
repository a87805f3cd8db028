package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.teldanex.miss8.R;

/**
 * The back key (message 1): the first press asks for a second one, and a second press within two
 * seconds leaves the app.
 */
public class ExitHandlerCallback implements Handler.Callback {

	static final int MESSAGE_EXIT = 1;
	private static final int MESSAGE_RESET = 2;
	private static final long EXIT_INTERVAL_MS = 2000;

	private final MainActivity activity;
	private boolean exitAsked;

	public ExitHandlerCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MESSAGE_EXIT) {
			if (exitAsked) {
				activity.exitApp();
			} else {
				exitAsked = true;
				Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
				activity.handler.sendEmptyMessageDelayed(MESSAGE_RESET, EXIT_INTERVAL_MS);
			}
			return true;
		}
		if (msg.what == MESSAGE_RESET) {
			exitAsked = false;
			return true;
		}
		return false;
	}
}
