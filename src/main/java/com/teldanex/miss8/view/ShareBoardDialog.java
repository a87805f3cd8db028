/*
 * Shows a dialog without a title listing share targets. A target button closes it and passes that
 * platform, with the stored type and content, to ShareUtil.shareTo. Cancel only closes it.
 */
package com.teldanex.miss8.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.ShareContent;
import com.teldanex.miss8.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share board: QQ, Sina Weibo or WeChat; the choice shares the content there (ShareUtil).
 */
public class ShareBoardDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private final int type;
	private final ShareContent content;

	public ShareBoardDialog(Context context, int type, ShareContent content) {
		super(context);
		this.context = context;
		this.type = type;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is turned off before the content is set, the order Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_me_share);
		findViewById(R.id.share_board_qq).setOnClickListener(this);
		findViewById(R.id.share_board_sina).setOnClickListener(this);
		findViewById(R.id.share_board_weixin).setOnClickListener(this);
		findViewById(R.id.share_board_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch closes the board for every button, cancel included.
		dismiss();
		switch (v.getId()) {
		case R.id.share_board_qq:
			ShareUtil.shareTo(context, SHARE_MEDIA.QQ, type, content);
			break;
		case R.id.share_board_sina:
			ShareUtil.shareTo(context, SHARE_MEDIA.SINA, type, content);
			break;
		case R.id.share_board_weixin:
			ShareUtil.shareTo(context, SHARE_MEDIA.WEIXIN, type, content);
			break;
		// Cancel lands here and nothing is shared. Unlike the sign-in dialog, no network or
		// Activity check is made before sharing.
		default:
			break;
		}
	}
}
