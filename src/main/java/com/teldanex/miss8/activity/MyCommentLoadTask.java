package com.teldanex.miss8.activity;

import com.teldanex.miss8.adapter.CommentService;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.List;
import java.util.Map;

/**
 * Fetches one page (pageIndex from 0) of the user's comments and hands the reply to
 * MyCommentActivity's handler: message 1, or 2 when the request failed.
 */
public class MyCommentLoadTask implements Runnable {

	private final MyCommentActivity activity;
	private final int pageIndex;

	public MyCommentLoadTask(MyCommentActivity activity) {
		this(activity, 0);
	}

	public MyCommentLoadTask(MyCommentActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		CommentService service = activity.commentService;
		if (service == null) {
			service = new CommentService();
			activity.commentService = service;
		}
		ResponseObject<List<Map<String, Object>>> reply = service.getMyComments(pageIndex);
		if (reply == null) {
			activity.handler.sendEmptyMessage(MyCommentHandler.FAILED);
			return;
		}
		activity.handler.obtainMessage(MyCommentHandler.LOADED, pageIndex, 0, reply).sendToTarget();
	}
}
