/*
 * Checks that UmengBindService registers the device with PushAgent, files the logged-in user's id
 * as an alias, and removes that alias at logout. It also checks that a notification tap launches
 * MainActivity. Robolectric does not run the services the app asks for, so nextStart takes each
 * requested start from the application's queue. That start is fed to a single ServiceController
 * through startCommand, with a start id that rises each time. PushAgent's state is read back from
 * its SharedPreferences file.
 */
package com.teldanex.miss8.activity.message;

import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.MainActivity;
import com.teldanex.miss8.activity.PersonalDetailActivity;
import com.teldanex.miss8.data.LoginSessionManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/**
 * Umeng push: MainActivity (ShareUtil.init) starts UmengBindService, which registers the device;
 * each login and logout starts it again, and it files the user's alias or takes it off. A tap on a
 * pushed notification opens the main screen. The push stand-in keeps its state in preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengBindServiceTest {

	private Application app;
	private SharedPreferences push;
	private MainActivity main;
	private ServiceController<UmengBindService> service;
	/**
	 * Start-id counter, incremented before each startCommand, so the first command gets id 1 and
	 * each later one a new id.
	 */
	private int starts;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// PushAgent's own preferences file. The tests read the enabled flag, the registration id
		// and the alias here rather than asking the agent.
		push = app.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE);
		// Cleared before the launch, so the main screen starts logged out and the first service
		// start files no alias.
		LoginSessionManager.getInstance().clear();
		// A QQ account of its own, so the login makes a new user whatever the other tests did.
		AppTestSupport.socialAccounts("{\"QQ\": {\"uid\": \"QQ-" + UUID.randomUUID() + "\", \"screen_name\": \"推送\"}}");
		main = AppTestSupport.launchMain().get();
		// The service is created only once; each later start just sends a new command with the
		// next intent.
		service = Robolectric.buildService(UmengBindService.class, nextStart()).create().startCommand(0, ++starts);
		// Lets the work the command posted to the main looper finish before any test reads the
		// preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		System.clearProperty(UMShareAPI.ACCOUNTS_PROPERTY);
	}

	/** The start the app asked the system for: of UmengBindService. */
	private Intent nextStart() throws Exception {
		// Polled because the start may be requested from a background task. The peek leaves the
		// intent queued for the get that follows.
		waitUntil("a start of the push service", () -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull("UmengBindService was not started", start);
		assertEquals(UmengBindService.class.getName(), start.getComponent().getClassName());
		return start;
	}

	@Test
	public void mainScreenStartRegistersTheDevice() {
		// After the setup start, push is enabled and a registration id exists, but there is no
		// alias because nobody is logged in.
		assertTrue(push.getBoolean("enabled", false));
		assertFalse(push.getString("registrationId", "").isEmpty());
		assertNull(push.getString("alias_iguiquan", null));
	}

	@Test
	public void loginFilesTheUsersAliasAndLogoutTakesItOff() throws Exception {
		AppTestSupport.tab(main, 3);
		// Tapping the logged-out panel opens the login dialog. Its QQ choice signs in and requests
		// another service start.
		main.findViewById(R.id.rl_unlogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login_hint_qq).performClick();
		service.withIntent(nextStart()).startCommand(0, ++starts);
		String user = LoginSessionManager.getInstance().getLoginState().getUserid();
		// The alias must equal the new user's id, which is read once the session exists.
		waitUntil("the user's alias", () -> user.equals(push.getString("alias_iguiquan", null)));

		PersonalDetailActivity profile = Robolectric.buildActivity(PersonalDetailActivity.class,
				new Intent(main, PersonalDetailActivity.class)).setup().get();
		profile.findViewById(R.id.bt_logout).performClick();
		// Logout requests a further start, whose command removes the alias key entirely while the
		// registration id stays.
		service.withIntent(nextStart()).startCommand(0, ++starts);
		assertNull(LoginSessionManager.getInstance().getLoginState());
		waitUntil("the alias taken off", () -> !push.contains("alias_iguiquan"));
		assertNotEquals("", push.getString("registrationId", ""));
		waitUntil("the profile closed", profile::isFinishing);
	}

	@Test
	public void notificationTapOpensTheMainScreen() {
		// Calls the click handler directly with an empty message, as a tapped notification would.
		PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, new UMessage());
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Starting an activity from the application context rather than an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(open.getAction());
	}
}
