/*
 * Profile screen that shows the logged-in user's name and avatar and which of QQ, Sina and WeChat
 * is the login channel. Tapping another channel starts binding it, and a button logs the user out.
 * onCreate registers a login broadcast receiver, builds the views and image options, then refresh
 * pulls the state from LoginSessionManager. onDestroy unregisters the receiver. Third-party login
 * results reach ShareUtil through onActivityResult.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.receiver.LoginStateReceiver;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.view.CircleImageView;

/**
 *         个人详情页,显示用户基本信息,修改绑定等操作
 */
public class PersonalDetailActivity extends Activity implements View.OnClickListener {
	Context context;

	private LoginState loginState;

	Handler handler = new PersonalDetailHandler(this);
	String logTag = "PersonalDetailActivity";
	private View titleView;
	private TextView titleText;
	private TextView usernameText;
	private CircleImageView headImage;
	private TextView qqText;
	private TextView xinlangText;
	private TextView weichatText;
	private LinearLayout qqLayout;
	private LinearLayout xinlangLayout;
	private LinearLayout weichatLayout;
	private Button logoutButton;
	/**
	 * Registered in registerLoginReceiver during onCreate and unregistered in onDestroy, once each
	 * per activity instance.
	 */
	LoginStateReceiver loginReceiver = new PersonalLoginReceiver(this);
	/**
	 * Stays 0 until loadUserInfo finds a login state. With a null state this field and the bind
	 * labels keep their initial values.
	 */
	private int loginChannel;
	private DisplayImageOptions imageOptions;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaldetail);
		context = this;
		registerLoginReceiver();
		initViews();
		initImageOptions();
		// refresh has to come after initViews and initImageOptions, because loadUserInfo writes
		// into the views and passes imageOptions to the image loader.
		refresh();
	}

	private void initViews() {
		titleView = findViewById(R.id.il_title);
		titleText = (TextView) titleView.findViewById(R.id.title_content);
		titleText.setText("个人资料");

		usernameText = (TextView) findViewById(R.id.tv_pdusername);
		headImage = (CircleImageView) findViewById(R.id.ci_pdheadimage);
		qqText = (TextView) findViewById(R.id.tv_bindqq);
		xinlangText = (TextView) findViewById(R.id.tv_bindxinlang);
		weichatText = (TextView) findViewById(R.id.tv_bindweichat);
		qqLayout = (LinearLayout) findViewById(R.id.ll_pdloginqq);
		qqLayout.setOnClickListener(this);
		xinlangLayout = (LinearLayout) findViewById(R.id.ll_pdloginxinlang);
		weichatLayout = (LinearLayout) findViewById(R.id.ll_pdloginweichat);
		xinlangLayout.setOnClickListener(this);
		weichatLayout.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.bt_logout);
		logoutButton.setOnClickListener(this);

	}

	/**
	 * Public, so code that holds this activity can redraw the profile after the login state
	 * changes.
	 */
	public void refresh() {
		loadUserInfo();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pdloginqq:

			// Binding is offered only for a channel other than the current login channel.
			if (loginChannel != ShareUtil.CHANNEL_QQ) {
				if (ConnectivityUtil.isNetworkAvailable(context)) {
					ShareUtil.loginWithQq(this);
				}
			}
			break;
		case R.id.ll_pdloginxinlang:
			if (loginChannel != ShareUtil.CHANNEL_SINA) {
				ShareUtil.loginWithSina(this);
			}
			break;
		case R.id.ll_pdloginweichat:
			if (loginChannel != ShareUtil.CHANNEL_WECHAT) {
				if (ConnectivityUtil.isNetworkAvailable(context)) {
					ShareUtil.loginWithWeChat(this);
				}
			}
			break;
		case R.id.bt_logout:
			if (ConnectivityUtil.isNetworkAvailable(context)) {
				logout(loginChannel);
			} else {
				// Offline, no logout request is made; the handler gets LOGOUT_OFFLINE instead.
				handler.sendEmptyMessage(PersonalDetailHandler.LOGOUT_OFFLINE);
			}
			break;

		default:
			break;
		}
	}

	private void initImageOptions() {
		// Avatars are stretched to the view's exact size and decoded as RGB_565 (2 bytes per pixel
		// instead of 4 for ARGB_8888). They are rotated by their EXIF orientation, and the view is
		// cleared before each load so an old image never shows during a reload.
		imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).resetViewBeforeLoading(true).build();
	}

	public void loadUserInfo() {
		// onClick reads the channel that the last loadUserInfo stored.
		loginState = LoginSessionManager.getInstance().getLoginState();
		if (loginState != null) {
			loginChannel = loginState.getLonginchannel();
			if (!TextUtils.isEmpty(loginState.getUsername())) {
				usernameText.setText(loginState.getUsername());
			} else {
				usernameText.setText("匿名");
			}
			if (!TextUtils.isEmpty(loginState.getImageurl())) {
				ImageLoader.getInstance()
						.displayImage(loginState.getImageurl(), headImage, imageOptions);
			} else {
				// With no image URL the default drawable is shown and the loader is not called.
				headImage.setImageResource(R.drawable.default_star);
			}
			// Only the QQ, Sina and WeChat channels change the bind labels. Any other value leaves
			// the layout text as it is.
			switch (loginChannel) {
			case ShareUtil.CHANNEL_QQ:
				qqText.setText("已绑定");
				qqText.setTextColor(getResources()
						.getColor(R.color.c_binding_red));
				xinlangText.setText("点击绑定");
				weichatText.setText("点击绑定");
				break;
			case ShareUtil.CHANNEL_SINA:
				qqText.setText("点击绑定");
				xinlangText.setText("已绑定");
				xinlangText.setTextColor(getResources().getColor(
						R.color.c_binding_red));
				weichatText.setText("点击绑定");
				break;
			case ShareUtil.CHANNEL_WECHAT:
				qqText.setText("点击绑定");
				xinlangText.setText("点击绑定");
				weichatText.setText("已绑定");
				weichatText.setTextColor(getResources().getColor(
						R.color.c_binding_red));
				break;
			default:
				break;
			}
		}
	}

	public void logout(final int loginChannel) {
		// The request runs on a LogoutThread, off the main thread, with the app-wide request
		// parameters.
		CommonRequestParam requestParam = MainApplication.getInstance().getRequestParam();
		LogoutThread logoutThread = new LogoutThread(this, requestParam);
		logoutThread.start();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(logTag, "回调操作");
		// Every activity result goes to ShareUtil, which started the QQ, Sina and WeChat login
		// flows with this activity as their host.
		ShareUtil.onActivityResult(requestCode,resultCode,data);
	}

	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(loginReceiver);
	}

	public void back(View v) {
		finish();
	}

	public void registerLoginReceiver() {
		// Listens for login failure, login success and third-party login completion.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ShareUtil.ACTION_LOGIN_FAIL);
		intentFilter.addAction(ShareUtil.ACTION_LOGIN_SUCCESS);
		intentFilter.addAction(ShareUtil.ACTION_THIRD_LOGIN_OK);
		context.registerReceiver(loginReceiver, intentFilter);
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
