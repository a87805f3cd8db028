package com.teldanex.miss8.activity;

import android.app.Activity;
import android.os.Handler;

/**
 * The comment and reply screens' handler (each keeps one; nothing sends it a message).
 */
class CommentHandler extends Handler {

	CommentHandler(Activity activity) {
	}
}
