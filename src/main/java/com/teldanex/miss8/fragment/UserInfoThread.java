package com.teldanex.miss8.fragment;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.dao.ConfigStore;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.http.ResponseObject;

/**
 * Fetches the signed-in user's figures (name, picture, level, days, golds) for the Me tab. A fresh
 * answer is kept (LoginSessionManager, and the time under "4" in ConfigStore) and handed to the
 * tab's UserInfoHandler as message 1; a failed fetch sends message 0.
 */
public class UserInfoThread extends Thread {

	private final MeFragment fragment;

	public UserInfoThread(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		LoginState current = fragment.loginState;
		if (current == null) {
			return;
		}
		ResponseObject<LoginState> reply = ServerRequests.requestUserInfo(current.getUserid());
		if (reply == null || reply.result != 1 || reply.data == null) {
			fragment.handler.sendEmptyMessage(UserInfoHandler.FETCH_FAILED);
			return;
		}
		LoginState saved = LoginSessionManager.getInstance().getLoginState();
		if (saved == null || !current.getUserid().equals(saved.getUserid())) {
			// Logged out (or in as another user) while the figures were on their way.
			return;
		}
		LoginState fresh = reply.data;
		// The server knows every channel of the user; the one signed in with stays the session's.
		fresh.setLonginchannel(current.getLonginchannel());
		fresh.setBindmessage(current.getBindmessage());
		LoginSessionManager.getInstance().save(fresh);
		ConfigStore.getInstance().setLastTime("4", System.currentTimeMillis());
		fragment.handler.obtainMessage(UserInfoHandler.FETCHED, fresh).sendToTarget();
	}
}
