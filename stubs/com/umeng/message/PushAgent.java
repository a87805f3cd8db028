/*
 * Stand-in for Umeng push (an outside service, not rebuilt). It reaches no push server: enabling
 * registers the device with a token made here, and the state (on/off, the token, the quiet hours,
 * the aliases) is kept in the app's SharedPreferences file "umeng_push_standin", as the real SDK
 * keeps its own. Callbacks come on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

	public static final String PREFS = "umeng_push_standin";

	private static PushAgent instance;

	private final Context app;
	private final SharedPreferences prefs;
	private final Handler main = new Handler(Looper.getMainLooper());
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		app = context.getApplicationContext();
		prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		// One agent for the app, as the SDK's; a new Application (each Robolectric test's) gets its own.
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	/** Counts the app's start, as the SDK's statistics do. */
	public void onAppStart() {
		prefs.edit().putInt("starts", prefs.getInt("starts", 0) + 1).commit();
	}

	public void enable() {
		enable(null);
	}

	public void enable(final IUmengRegisterCallback callback) {
		String id = prefs.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		prefs.edit().putBoolean("enabled", true).putString("registrationId", id).commit();
		final String registrationId = id;
		if (callback != null) {
			main.post(new Runnable() {

				@Override
				public void run() {
					callback.onRegistered(registrationId);
				}
			});
		}
	}

	public void disable() {
		disable(null);
	}

	public void disable(final IUmengUnregisterCallback callback) {
		prefs.edit().putBoolean("enabled", false).commit();
		final String registrationId = getRegistrationId();
		if (callback != null) {
			main.post(new Runnable() {

				@Override
				public void run() {
					callback.onUnregistered(registrationId);
				}
			});
		}
	}

	public boolean isEnabled() {
		return prefs.getBoolean("enabled", false);
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	public String getRegistrationId() {
		return prefs.getString("registrationId", "");
	}

	/** Notifications arriving between the start and the end time are not sounded. */
	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
		prefs.edit().putString("noDisturb", String.format("%02d:%02d-%02d:%02d", startHour, startMinute,
				endHour, endMinute)).commit();
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.clickHandler = handler;
	}

	/** What a tap on a pushed notification does (the SDK hands each tap to it). */
	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}

	/** Files the device under alias of the given type; false when there is no alias. */
	public boolean addAlias(String alias, String type) throws Exception {
		if (alias == null || alias.length() == 0 || type == null) {
			return false;
		}
		return prefs.edit().putString("alias_" + type, alias).commit();
	}

	public boolean removeAlias(String alias, String type) throws Exception {
		if (alias == null || type == null || !alias.equals(prefs.getString("alias_" + type, null))) {
			return false;
		}
		return prefs.edit().remove("alias_" + type).commit();
	}
}
