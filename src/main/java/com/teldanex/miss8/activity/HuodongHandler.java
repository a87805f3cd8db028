/*
 * Turns HuodongLoadTask's message into the activities list or a hint in noDataLayout, then gathers
 * the reply's reward texts into one dialog. Each loaded reply builds a new HuodongProvider over
 * the list it stores in the screen.
 */
package com.teldanex.miss8.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teldanex.miss8.R;
import com.teldanex.miss8.adapter.HuodongProvider;
import com.teldanex.miss8.location.bean.Huodong;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.view.HuodongRewardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the activities HuodongLoadTask fetched (1), or the no-data hint when there are none, the
 * server refused or the request failed (2). Rewards the reply reports are shown in a dialog.
 */
public class HuodongHandler extends Handler {

	static final int LOADED = 1;
	static final int FAILED = 2;

	private final HuodongActivity activity;

	public HuodongHandler(HuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		// Any code other than LOADED, FAILED included, shows the generic failure hint.
		if (msg.what != LOADED) {
			showHint(activity.getString(R.string.me_list_failed));
			return;
		}
		ResponseObject<List<Huodong>> reply = (ResponseObject<List<Huodong>>) msg.obj;
		// A refused reply shows the server's own message as the hint.
		if (reply.result != 1) {
			showHint(reply.message);
			return;
		}
		// Missing data counts as an empty list, so the adapter and the emptiness check below get a
		// list either way.
		activity.huodongs = reply.data != null ? reply.data : new ArrayList<Huodong>();
		activity.huodongProvider = new HuodongProvider(activity, activity.huodongs);
		activity.listView.setAdapter(activity.huodongProvider);
		if (activity.huodongs.isEmpty()) {
			showHint(activity.getString(R.string.me_activities_empty));
		} else {
			activity.noDataLayout.setVisibility(View.GONE);
		}
		// Only activities with a positive reward amount count, one description per line; amounts
		// 5, 0 and 3 give the first and third descriptions joined by a newline.
		StringBuilder rewards = new StringBuilder();
		for (Huodong huodong : activity.huodongs) {
			if (huodong.getActivityAddMoney() > 0) {
				if (rewards.length() > 0) {
					rewards.append('\n');
				}
				rewards.append(huodong.getActivityAddMoneyDesc());
			}
		}
		if (rewards.length() > 0) {
			new HuodongRewardDialog(activity, rewards.toString()).show();
		}
	}

	private void showHint(String text) {
		activity.noDataHint.setText(text);
		activity.noDataLayout.setVisibility(View.VISIBLE);
	}
}
