package com.teldanex.miss8.activity;

import android.content.Intent;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ShareUtil;

/**
 * Logs the user out: the server ends the session, then the saved login and the user id of the
 * request parameters are dropped, the push service takes the user's alias off and LOHOUT is broadcast, so
 * every tab shows the logged-out state.
 */
public class LogoutThread extends Thread {

	private final PersonalDetailActivity activity;
	private final CommonRequestParam requestParam;

	public LogoutThread(PersonalDetailActivity activity, CommonRequestParam requestParam) {
		this.activity = activity;
		this.requestParam = requestParam;
	}

	@Override
	public void run() {
		ResponseObject<Object> reply = ServerRequests.logoutUser(requestParam.getUserID());
		if (reply == null || reply.result != 1) {
			activity.handler.obtainMessage(PersonalDetailHandler.LOGOUT_FAILED,
					reply != null ? reply.message : null).sendToTarget();
			return;
		}
		LoginSessionManager.getInstance().clear();
		ShareUtil.startPushService(activity);
		activity.sendBroadcast(new Intent(ShareUtil.ACTION_LOGOUT));
		activity.handler.sendEmptyMessage(PersonalDetailHandler.LOGOUT_OK);
	}
}
