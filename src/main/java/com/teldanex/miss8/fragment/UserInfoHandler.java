package com.teldanex.miss8.fragment;

import android.os.Handler;
import android.os.Message;

import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.LoginState;

/**
 * Shows the user's figures UserInfoThread fetched (1), or the saved ones when the fetch failed
 * (0), unless the user logged out meanwhile.
 */
public class UserInfoHandler extends Handler {

	static final int FETCH_FAILED = 0;
	static final int FETCHED = 1;

	private final MeFragment fragment;

	public UserInfoHandler(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		LoginState saved = LoginSessionManager.getInstance().getLoginState();
		if (fragment.getView() == null || saved == null) {
			return;
		}
		fragment.loginState = msg.what == FETCHED ? (LoginState) msg.obj : saved;
		fragment.showLoginState(fragment.loginState);
	}
}
