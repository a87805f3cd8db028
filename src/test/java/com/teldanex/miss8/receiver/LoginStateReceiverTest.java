package com.teldanex.miss8.receiver;

import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.PersonalDetailActivity;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.util.LoginThread;
import com.teldanex.miss8.util.ShareUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * LoginStateReceiver's subclass on the open profile screen (PersonalLoginReceiver): binding WeChat
 * there ends in the LOGINSUCCESS broadcast, and the screen shows the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateReceiverTest {

	@After
	public void tearDown() throws Exception {
		settle();
		System.clearProperty(UMShareAPI.ACCOUNTS_PROPERTY);
	}

	@Test
	public void loginBroadcastRefreshesTheOpenProfile() throws Exception {
		AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		String id = UUID.randomUUID().toString();
		File accounts = File.createTempFile("social", ".json");
		accounts.deleteOnExit();
		Files.write(accounts.toPath(), ("{\"WEIXIN\": {\"uid\": \"wx-" + id + "\", \"screen_name\": \"绑定\"}}")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty(UMShareAPI.ACCOUNTS_PROPERTY, accounts.getPath());
		// A new user signs in with QQ, as ThirdLoginListener has LoginThread do.
		LoginSessionManager.getInstance().clear();
		Map<String, String> qq = new HashMap<String, String>();
		qq.put("uid", "QQ-" + id);
		qq.put("screen_name", "绑定");
		new LoginThread(app, ShareUtil.CHANNEL_QQ, qq).run();
		shadowOf(Looper.getMainLooper()).idle();
		String user = LoginSessionManager.getInstance().getLoginState().getUserid();

		PersonalDetailActivity profile = Robolectric.buildActivity(PersonalDetailActivity.class,
				new Intent(app, PersonalDetailActivity.class)).setup().get();
		TextView qqState = profile.findViewById(R.id.tv_bindqq);
		TextView weChatState = profile.findViewById(R.id.tv_bindweichat);
		assertEquals("已绑定", qqState.getText().toString());
		assertEquals("点击绑定", weChatState.getText().toString());
		profile.findViewById(R.id.ll_pdloginweichat).performClick();
		waitUntil("WeChat bound", () -> "已绑定".equals(weChatState.getText().toString()));
		assertEquals("点击绑定", qqState.getText().toString());
		assertEquals(user, LoginSessionManager.getInstance().getLoginState().getUserid());
	}
}
