package com.teldanex.miss8;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldanex.miss8.activity.MainActivity;

import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.LoginState;

import com.umeng.socialize.UMShareAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

/** What the app's tests share: the stand-in server, waiting for answers, the network and a login. */
public class AppTestSupport {

	public static void startServer() {
		StandInServer.start();
	}

	/** Idles the main looper (with short real pauses for the server's answers) until the condition holds. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(10);
		}
		assertTrue("timed out waiting for " + what, condition.call());
	}

	/**
	 * Lets the work a test started in the background end and hand its results to the main thread. Called
	 * after each test: a result posted later would run in the next test's set-up, before it has an app.
	 */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; Thread.sleep(10)) {
			boolean busy = tasks.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
		}
	}

	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online)
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		else
			shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs what is due on the main thread, then lets its clock pass ms. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app's main screen as the launcher does. */
	public static ActivityController<MainActivity> launchMain() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** Taps a tab of the main screen (0 watch, 1 scrabble, 2 seek, 3 me). */
	public static void tab(MainActivity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		idle(0);
	}

	/** The pull the library would report once its animation ends (that never ends under Robolectric). */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshBase<ListView> list, boolean down) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
		if (down)
			listener.onPullDownToRefresh(list);
		else
			listener.onPullUpToRefresh(list);
	}

	/** The accounts the social stand-in signs in with (JSON by platform); the test clears the property. */
	public static void socialAccounts(String json) throws Exception {
		File file = File.createTempFile("social", ".json");
		file.deleteOnExit();
		Files.writeString(file.toPath(), json);
		System.setProperty(UMShareAPI.ACCOUNTS_PROPERTY, file.getAbsolutePath());
	}

	/** Saves a session for a user of the stand-in's data, as the login does. */
	public static void logIn(String userId, String name) {
		LoginState state = new LoginState();
		state.setUserid(userId);
		state.setUsername(name);
		state.setLevel(1f);
		state.setQuanage(3);
		state.setGolds(10);
		LoginSessionManager.getInstance().save(state);
	}
}
