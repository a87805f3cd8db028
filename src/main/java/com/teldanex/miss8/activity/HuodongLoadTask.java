package com.teldanex.miss8.activity;

import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.dao.ConfigStore;
import com.teldanex.miss8.location.bean.Huodong;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;

/**
 * Fetches the running activities for HuodongActivity (whose links carry the request parameters
 * it takes here) and hands the reply to its handler: message 1, or 2 when the request failed. A
 * reward in the reply changes the user's golds, so the Me tab fetches them afresh.
 */
public class HuodongLoadTask implements Runnable {

	private final HuodongActivity activity;

	public HuodongLoadTask(HuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestParam = MainApplication.getInstance().getRequestParam();
		ResponseObject<List<Huodong>> reply = ServerRequests.requestActivities(activity.requestParam.getUserID());
		if (reply == null) {
			activity.handler.sendEmptyMessage(HuodongHandler.FAILED);
			return;
		}
		if (reply.data != null) {
			for (Huodong huodong : reply.data) {
				if (huodong.getActivityAddMoney() > 0) {
					ConfigStore.getInstance().setLastTime("4", 0);
					break;
				}
			}
		}
		activity.handler.obtainMessage(HuodongHandler.LOADED, reply).sendToTarget();
	}
}
