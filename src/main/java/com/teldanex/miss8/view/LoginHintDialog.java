/*
 * Shows a dialog without a title that explains, from a string resource, why signing in is needed.
 * A provider button closes the dialog and starts that provider's sign-in through ShareUtil.
 * Sign-in needs the context to be an Activity and the network to be up. Otherwise the click only
 * closes the dialog, with a toast when the device is offline.
 */
package com.teldanex.miss8.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.ShareUtil;

/**
 * Says why signing in is needed (the text given) and offers to sign in with QQ, Sina Weibo or
 * WeChat.
 */
public class LoginHintDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private final int hintResId;

	public LoginHintDialog(Context context, int hintResId) {
		super(context);
		this.context = context;
		this.hintResId = hintResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_me_login_hint);
		((TextView) findViewById(R.id.login_hint_text)).setText(hintResId);
		findViewById(R.id.login_hint_qq).setOnClickListener(this);
		findViewById(R.id.login_hint_sina).setOnClickListener(this);
		findViewById(R.id.login_hint_weixin).setOnClickListener(this);
		findViewById(R.id.login_hint_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so every button closes it whatever follows.
		dismiss();
		// Cancel ends here. So does any button when the dialog was built on a context that is not
		// an Activity, because the sign-in calls take an Activity.
		if (v.getId() == R.id.login_hint_cancel || !(context instanceof Activity)) {
			return;
		}
		if (!ConnectivityUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		Activity activity = (Activity) context;
		switch (v.getId()) {
		case R.id.login_hint_qq:
			ShareUtil.loginWithQq(activity);
			break;
		case R.id.login_hint_sina:
			ShareUtil.loginWithSina(activity);
			break;
		case R.id.login_hint_weixin:
			ShareUtil.loginWithWeChat(activity);
			break;
		default:
			break;
		}
	}
}
