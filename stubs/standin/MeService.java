/*
 * Stand-in for the app's own server, which can't be had: the Me tab's calls (signing in with a
 * platform's account, the user's figures, logout, the activities, feedback), from
 * stubs/data/me-users.json and me-activities.json. A user's joining day counts back from the day
 * the stand-in starts, so the figures stay the same from run to run. What the app posts (new
 * users, bound accounts, rewards given, feedback) is kept in memory and shows in later answers.
 * Not part of the app.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Reply;

import static standin.StandInServer.fileUrl;
import static standin.StandInServer.intOf;
import static standin.StandInServer.text;

/**
 * The Me tab's calls. A user is named by userID in the call's parameters (else by the envelope's
 * userID). A user's figures are the app's LoginState: userid, longinchannel (the channel of the
 * last sign-in), username, imageurl, quanage (days since the user joined, counted today), level
 * (the steps of 2, 16, 54, 128, 250, 432 and 686 days: 0 to 7) and golds.
 *
 * - user/login {channel (1 QQ, 2 Sina, 4 WeChat), uid, name, iconUrl, bindUserID}: the user that
 *   account belongs to, or a new user made from the account (joining today, no golds). With
 *   bindUserID the account is bound to that user instead; an account bound to another user is
 *   refused.
 * - user/info {userID}: the user's figures now.
 * - user/logout {userID}: ends the user's session (a guest has none).
 * - activity/list {userID}: the activities, each with this user's validateCode; the first time a
 *   user lists an activity that rewards taking part, its golds are given and the answer says so in
 *   activityAddMoney/activityAddMoneyDesc (once). A guest gets no codes and no rewards.
 * - feedback {userID, content}: stores the feedback (empty text is refused).
 * - feedback/mine {userID}: the feedback that user (or the guest) posted, the latest first.
 */
final class MeService {

	private static final int[] LEVEL_DAYS = { 2, 16, 54, 128, 250, 432, 686 };

	/** A user of me-users.json, and the users made at sign-in. */
	static final class UserRow {
		String userId;
		String name;
		/** A file of files/, or a full address (a platform's picture). */
		String image;
		/** How many days before the stand-in started the user joined. */
		int joinedDaysAgo;
		/** The day the user joined. */
		transient LocalDate registered;
		int golds;
		List<Account> accounts;
	}

	static final class Account {
		int channel;
		String uid;
	}

	/** An activity of me-activities.json. */
	static final class ActivityRow {
		String activityId;
		String title;
		String summary;
		/** A file of files/: the activity's page. */
		String page;
		/** Golds given the first time a user lists the activity (0: none). */
		int joinGolds;
		String joinDesc;
	}

	private final Map<String, UserRow> users = new LinkedHashMap<>();
	private final Map<String, Integer> lastChannel = new LinkedHashMap<>();
	private final List<ActivityRow> activities;
	/** "user|activity" of the rewards given. */
	private final Set<String> rewarded = new HashSet<>();
	private final List<Map<String, Object>> feedback = new ArrayList<>();
	private int nextUser = 3001;
	private int nextFeedback = 1;

	private MeService(List<UserRow> users, List<ActivityRow> activities) {
		for (UserRow u : users) {
			if (u.accounts == null) {
				u.accounts = new ArrayList<>();
			}
			this.users.put(u.userId, u);
		}
		this.activities = activities;
	}

	static MeService load(File dataDir) {
		List<UserRow> users = StandInServer.read(dataDir, "me-users.json", new TypeToken<List<UserRow>>() {
		});
		List<ActivityRow> activities = StandInServer.read(dataDir, "me-activities.json", new TypeToken<List<ActivityRow>>() {
		});
		LocalDate today = LocalDate.now();
		for (UserRow u : users) {
			u.registered = today.minusDays(u.joinedDaysAgo);
		}
		return new MeService(users, activities);
	}

	/** The user of that id, or null (a guest, or an id the users' data lacks). */
	synchronized UserRow user(String userId) {
		return users.get(userId);
	}

	/** The user's golds, which are the game's coins (none for a user the users' data lacks). */
	synchronized int golds(String userId) {
		UserRow u = users.get(userId);
		return u == null ? 0 : u.golds;
	}

	/** Adds a round's coins to the user's golds, never below 0, and returns them. */
	synchronized int addGolds(String userId, int gain) {
		UserRow u = users.get(userId);
		if (u == null) {
			return 0;
		}
		u.golds = Math.max(0, u.golds + gain);
		return u.golds;
	}

	synchronized Reply login(String user, JsonObject params) {
		int channel = intOf(params, "channel", 0);
		if (channel != 1 && channel != 2 && channel != 4) {
			return Reply.fail("不支持的登录方式");
		}
		String uid = text(params, "uid");
		if (uid == null || uid.isEmpty()) {
			return Reply.fail("没有账号");
		}
		UserRow owner = ownerOf(channel, uid);
		String bindUserId = text(params, "bindUserID");
		UserRow target;
		if (bindUserId != null && !bindUserId.isEmpty()) {
			target = users.get(bindUserId);
			if (target == null) {
				return Reply.fail("用户不存在");
			}
			if (owner != null && owner != target) {
				return Reply.fail("该账号已绑定其他用户");
			}
		} else if (owner != null) {
			target = owner;
		} else {
			target = new UserRow();
			target.userId = "u" + nextUser++;
			target.name = text(params, "name") != null ? text(params, "name") : "";
			target.image = text(params, "iconUrl") != null ? text(params, "iconUrl") : "";
			target.registered = LocalDate.now();
			target.golds = 0;
			target.accounts = new ArrayList<>();
			users.put(target.userId, target);
		}
		if (owner == null) {
			Account account = new Account();
			account.channel = channel;
			account.uid = uid;
			target.accounts.add(account);
		}
		lastChannel.put(target.userId, channel);
		return Reply.ok(figures(target));
	}

	synchronized Reply info(String user, JsonObject params) {
		UserRow u = users.get(userOf(user, params));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		return Reply.ok(figures(u));
	}

	synchronized Reply logout(String user, JsonObject params) {
		String userId = userOf(user, params);
		if (userId == null || StandInServer.GUEST.equals(userId)) {
			return Reply.fail("没有登录");
		}
		return Reply.ok(null);
	}

	synchronized Reply activityList(String user, JsonObject params) {
		UserRow u = users.get(userOf(user, params));
		List<Object> list = new ArrayList<>();
		for (ActivityRow a : activities) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("activityId", a.activityId);
			m.put("title", a.title);
			m.put("summary", a.summary);
			m.put("activity_url", fileUrl(a.page));
			m.put("validateCode", u == null ? "" : validateCode(u.userId, a.activityId));
			int reward = 0;
			if (u != null && a.joinGolds > 0 && rewarded.add(u.userId + "|" + a.activityId)) {
				reward = a.joinGolds;
				u.golds += reward;
				m.put("activityAddMoneyDesc", a.joinDesc);
			}
			m.put("activityAddMoney", reward);
			list.add(m);
		}
		return Reply.ok(list);
	}

	synchronized Reply feedback(String user, JsonObject params) {
		String content = text(params, "content");
		if (content == null || content.trim().isEmpty()) {
			return Reply.fail("反馈内容不能为空");
		}
		String userId = userOf(user, params);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("feedbackId", "f" + nextFeedback++);
		m.put("userId", userId != null ? userId : StandInServer.GUEST);
		m.put("content", content.trim());
		m.put("time", LocalDateTime.now().format(StandInServer.TIME));
		feedback.add(m);
		return Reply.ok(m);
	}

	synchronized Reply myFeedback(String user, JsonObject params) {
		String userId = userOf(user, params);
		String who = userId != null ? userId : StandInServer.GUEST;
		List<Object> mine = new ArrayList<>();
		for (int i = feedback.size() - 1; i >= 0; i--) {
			if (who.equals(feedback.get(i).get("userId"))) {
				mine.add(feedback.get(i));
			}
		}
		return Reply.ok(mine);
	}

	private UserRow ownerOf(int channel, String uid) {
		for (UserRow u : users.values()) {
			for (Account a : u.accounts) {
				if (a.channel == channel && uid.equals(a.uid)) {
					return u;
				}
			}
		}
		return null;
	}

	/** The user the call is about: its userID parameter, else the envelope's (null for a guest). */
	private static String userOf(String user, JsonObject params) {
		String named = text(params, "userID");
		if (named != null && !named.isEmpty()) {
			return named;
		}
		return StandInServer.GUEST.equals(user) ? null : user;
	}

	/** The LoginState fields of the user, as of today. */
	private Map<String, Object> figures(UserRow u) {
		long days = Math.max(0, ChronoUnit.DAYS.between(u.registered, LocalDate.now()));
		int level = 0;
		while (level < LEVEL_DAYS.length && days >= LEVEL_DAYS[level]) {
			level++;
		}
		Integer channel = lastChannel.get(u.userId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("userid", u.userId);
		m.put("longinchannel", channel != null ? channel : u.accounts.isEmpty() ? 0 : u.accounts.get(0).channel);
		m.put("username", u.name);
		m.put("imageurl", fileUrl(u.image));
		m.put("level", (float) level);
		m.put("quanage", days);
		m.put("golds", u.golds);
		return m;
	}

	/** The code that lets the user take part in the activity: a digest of the two. */
	private static String validateCode(String userId, String activityId) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((userId + "|" + activityId + "|miss8").getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				sb.append(String.format("%02x", digest[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
