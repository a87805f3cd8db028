package com.teldanex.miss8.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.dao.ConfigStore;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.Map;

/**
 * Signs in to the app's server with the account a platform vouched for (uid, screen_name,
 * profile_image_url). When a user is signed in already the account is bound to that user. The
 * user the server answers with is kept (LoginSessionManager, which also makes the requests carry
 * its id), then LOGINSUCCESS is broadcast; on failure LOGINFAIL.
 */
public class LoginThread extends Thread {

	private final Context context;
	private final int channel;
	private final Map<String, String> account;

	public LoginThread(Context context, int channel, Map<String, String> account) {
		this.context = context;
		this.channel = channel;
		this.account = account;
	}

	@Override
	public void run() {
		LoginState current = LoginSessionManager.getInstance().getLoginState();
		final boolean binding = current != null;
		ResponseObject<LoginState> reply = ServerRequests.loginUser(channel, account.get("uid"),
				account.get("screen_name"), account.get("profile_image_url"), binding ? current.getUserid() : null);
		final LoginState state = reply != null && reply.result == 1 ? reply.data : null;
		if (state != null) {
			LoginSessionManager.getInstance().save(state);
			// The user's figures are fresh: the Me tab need not fetch them again at once.
			ConfigStore.getInstance().setLastTime("4", System.currentTimeMillis());
		}
		final String message = reply != null ? reply.message : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (state != null) {
					context.sendBroadcast(new Intent(ShareUtil.ACTION_LOGIN_SUCCESS));
					ShareUtil.toast(context, context.getString(binding ? R.string.me_bind_ok : R.string.me_login_ok));
					ShareUtil.startPushService(context);
				} else {
					context.sendBroadcast(new Intent(ShareUtil.ACTION_LOGIN_FAIL));
					ShareUtil.toast(context, message != null && message.length() > 0 ? message
							: context.getString(R.string.me_login_failed));
				}
			}
		});
	}
}
