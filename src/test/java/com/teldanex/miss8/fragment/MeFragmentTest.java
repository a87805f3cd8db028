/*
 * Exercises the me tab, which is tab 3 of MainActivity, and the screens it opens: sign-in through
 * the login dialog, the level toast and refreshed figures, channel binding and logout on the
 * profile, sharing, refusals while offline, reading history, my comments and headlines, the
 * activities page and its one-time reward, the about and help pages, the notification switches,
 * and feedback. Robolectric does not bring up started screens, so opened takes the next started
 * intent, checks its target class and builds that activity from it. Taps go through click, which
 * waits 600 ms so that ClickGuard lets the next tap through. setUp resets the session, a stored
 * time and ClickGuard; tearDown clears the accounts property and the session.
 */
package com.teldanex.miss8.fragment;

import static com.teldanex.miss8.AppTestSupport.logIn;
import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.setOnline;
import static com.teldanex.miss8.AppTestSupport.idle;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.*;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.dao.ConfigStore;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ClickGuard;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The me tab as MainActivity shows it (tab 3) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	private MainActivity main;
	/**
	 * Suffix of the QQ and WeChat uids made by newAccounts; the binding test rebuilds the WeChat
	 * uid from it.
	 */
	private String uid;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// The app's singletons keep its database and ClickGuard's last tap across tests.
		LoginSessionManager.getInstance().clear();
		ConfigStore.getInstance().setLastTime("4", 0);
		// This call records a tap now, and the 600 ms wait then puts it far enough back that the
		// test's first tap is not dropped.
		ClickGuard.isFastClick();
		idle(600);
	}

	@After
	public void tearDown() throws Exception {
		settle();
		System.clearProperty(UMShareAPI.ACCOUNTS_PROPERTY);
		LoginSessionManager.getInstance().clear();
	}

	private void launchMeTab() {
		main = AppTestSupport.launchMain().get();
		tab(3);
	}

	private void tab(int index) {
		AppTestSupport.tab(main, index);
	}

	private static String text(Object in, int id) {
		// Anything that is not an Activity is cast to Dialog.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** A tap, then 600 ms: past ClickGuard. */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle(600);
	}

	/** The screen the last tap started, brought up as the system would. */
	private static <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if the tap started a different screen; if it started none, the null intent throws
		// here.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen with the captured intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** QQ and WeChat accounts of nobody yet (the stand-in makes a new user of each). */
	private void newAccounts() throws Exception {
		uid = "me-" + System.nanoTime();
		// The JSON maps QQ and WEIXIN to a uid and a screen name each; no SINA entry is written.
		AppTestSupport.socialAccounts("{\"QQ\": {\"uid\": \"qq-" + uid + "\", \"screen_name\": \"新朋友\"},"
				+ " \"WEIXIN\": {\"uid\": \"wx-" + uid + "\", \"screen_name\": \"新朋友\"}}");
	}

	/** Signs in with a platform of the login dialog that the tap on the logged-out panel opens. */
	private void signIn(int platform) throws Exception {
		click(main, R.id.rl_unlogin);
		ShadowDialog.getLatestDialog().findViewById(platform).performClick();
		// Sign-in is asynchronous, and the logged-in panel turning visible marks it as done.
		waitUntil("the sign-in", () -> main.findViewById(R.id.rl_logined).getVisibility() == View.VISIBLE);
	}

	private static String userId() {
		LoginState state = LoginSessionManager.getInstance().getLoginState();
		// Returns null when nobody is logged in, which lets a test assert a logout.
		return state == null ? null : state.getUserid();
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static Object first(ListView list) {
		// The first row past the header views.
		return list.getItemAtPosition(list.getHeaderViewsCount());
	}

	@Test
	public void signingInOnTheMeTabShowsTheUserAndTellsTheTabs() throws Exception {
		launchMeTab();
		assertEquals(View.GONE, main.findViewById(R.id.rl_logined).getVisibility());
		signIn(R.id.login_hint_sina); // the stand-in's Sina account: u202, who joined 40 days ago
		assertEquals(main.getString(R.string.me_login_ok), ShadowToast.getTextOfLatestToast());
		// The server's own answer for u202 supplies the expected figures, which the panel must
		// show unchanged.
		LoginState now = ServerRequests.requestUserInfo("u202").data;
		assertEquals("小林子", text(main, R.id.personal_username));
		assertEquals(now.getQuanage() + "天", text(main, R.id.tv_quanage));
		assertEquals(now.getGolds() + "", text(main, R.id.tv_golds));
		assertEquals(2f, ((RatingBar) main.findViewById(R.id.rb_level)).getRating(), 0f);
		waitUntil("the avatar", () -> ((ImageView) main.findViewById(R.id.personal_headimage)).getDrawable() != null);
		// The shared request parameters now carry the user id for later calls.
		assertEquals("u202", CommonRequestParam.getCRP().getUserID());
		// The login-success broadcast is the signal the other tabs receive.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.teldanex.miss8.LOGINSUCCESS".equals(i.getAction())));
	}

	@Test
	public void aFailedOrOfflineSignInLeavesTheUserLoggedOut() throws Exception {
		newAccounts(); // it names no Sina account: as if Sina's app were missing
		launchMeTab();
		click(main, R.id.rl_unlogin);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_hint_sina).performClick();
		// Polled because the failure toast appears only after the login attempt returns.
		waitUntil("the failure", () -> main.getString(R.string.me_login_failed).equals(ShadowToast.getTextOfLatestToast()));
		// Offline, the QQ choice is refused before any login starts: the network toast appears,
		// the logged-out panel stays and no session is made.
		setOnline(false);
		click(main, R.id.rl_unlogin);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_hint_qq).performClick();
		idle(600);
		assertEquals(main.getString(R.string.tost_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unlogin).getVisibility());
		assertNull(userId());
	}

	@Test
	public void aSessionToastsTheDaysToTheNextLevelThenShowsTheServersFigures() throws Exception {
		logIn("u204", "旧名字"); // saved at level 1 with 3 days: 16 - 3 days to go
		launchMeTab();
		// This toast comes from the saved session at launch, before the server's answer arrives.
		assertEquals("亲,距离下一次升级还有13天", ShadowToast.getTextOfLatestToast());
		// The server's answer then renames the user and raises the level to 7, replacing the saved
		// values.
		waitUntil("the fresh figures", () -> "横店路人".equals(text(main, R.id.personal_username)));
		assertEquals(ServerRequests.requestUserInfo("u204").data.getQuanage() + "天", text(main, R.id.tv_quanage));
		assertEquals(7f, ((RatingBar) main.findViewById(R.id.rb_level)).getRating(), 0f);
	}

	@Test
	public void theProfileBindsAChannelAndLogoutLogsEveryTabOut() throws Exception {
		newAccounts();
		launchMeTab();
		signIn(R.id.login_hint_qq);
		String user = userId();
		click(main, R.id.rl_logined);
		PersonalDetailActivity profile = opened(main, PersonalDetailActivity.class);
		// Signed in through QQ, only the QQ row reads as bound, while the WeChat row offers
		// binding.
		assertEquals("新朋友", text(profile, R.id.tv_pdusername));
		assertEquals("已绑定", text(profile, R.id.tv_bindqq));
		assertEquals("点击绑定", text(profile, R.id.tv_bindweichat));
		profile.findViewById(R.id.ll_pdloginweichat).performClick();
		waitUntil("the binding", () -> "已绑定".equals(text(profile, R.id.tv_bindweichat)));
		assertEquals(main.getString(R.string.me_bind_ok), ShadowToast.getTextOfLatestToast());
		// A login with the WeChat uid now resolves to the same user id, so the binding was stored
		// on the server.
		assertEquals(user, ServerRequests.loginUser(4, "wx-" + uid, null, null, null).data.getUserid());

		profile.findViewById(R.id.bt_logout).performClick();
		waitUntil("the logout", profile::isFinishing);
		assertEquals(main.getString(R.string.me_logout_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unlogin).getVisibility());
		assertNull(userId());
		// Logout also clears the user id from the shared request parameters.
		assertNull(CommonRequestParam.getCRP().getUserID());
	}

	@Test
	public void theProfileWithoutASessionSignsInFromABindRowAndTheTextPageWithoutAFlagShowsTheDisclaimer() throws Exception {
		TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
		assertEquals("免责声明", text(text, R.id.title_textview_watch));
		newAccounts();
		// Without a session, the profile's QQ bind row signs the user in and then shows that row
		// as bound.
		PersonalDetailActivity profile = Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();
		profile.findViewById(R.id.ll_pdloginqq).performClick();
		waitUntil("the sign-in", () -> "已绑定".equals(text(profile, R.id.tv_bindqq)));
		assertEquals("新朋友", text(profile, R.id.tv_pdusername));
	}

	@Test
	public void theProfileStretchesTheAvatarToItsCircle() throws Exception {
		// The session is saved directly, without going through the login dialog.
		LoginSessionManager.getInstance().save(ServerRequests.requestUserInfo("u202").data);
		PersonalDetailActivity profile = Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();
		ImageView avatar = (ImageView) profile.findViewById(R.id.ci_pdheadimage);
		// The placeholder's constant state lets the wait tell the loaded avatar apart from the
		// default image.
		Object star = profile.getDrawable(R.drawable.default_star).getConstantState();
		waitUntil("the avatar", () -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != star);
		// The drawable's intrinsic width equals the view's width, so the image was scaled to the
		// view.
		assertEquals(avatar.getWidth(), avatar.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void loggingOutOfflineIsRefused() throws Exception {
		logIn("u201", "春山迷");
		launchMeTab();
		waitUntil("the panel", () -> main.findViewById(R.id.rl_logined).getVisibility() == View.VISIBLE);
		click(main, R.id.rl_logined);
		PersonalDetailActivity profile = opened(main, PersonalDetailActivity.class);
		// The network goes off only after the profile is open, so the refusal comes from the
		// logout button itself.
		setOnline(false);
		click(profile, R.id.bt_logout);
		assertEquals(main.getString(R.string.me_logout_offline), ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
		assertEquals("u201", userId());
	}

	@Test
	public void myShareAndTheShareIconsShareTheApp() throws Exception {
		launchMeTab();
		// Clears the log so that only this test's share lines are counted.
		ShadowLog.clear();
		click(main, R.id.ll_myshare);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_board_weixin).performClick();
		for (int id : new int[] { R.id.iv_qq, R.id.iv_xinlang, R.id.iv_weichat })
			click(main, id);
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("UMShare");
		// The third token of each log line, split on spaces and colons, names the platform. The
		// order is the share board's WeChat, then the QQ, Sina and WeChat icons.
		assertEquals(List.of("WEIXIN", "QQ", "SINA", "WEIXIN"), shares.stream().map(i -> i.msg.split("[ :]")[2]).toList());
		assertTrue(shares.stream().allMatch(i -> i.msg.contains(": Miss8 | " + main.getString(R.string.me_share_app_text)
				+ " | http://www.app-site.example |")));
		assertEquals(main.getString(R.string.me_share_ok), ShadowToast.getTextOfLatestToast());
		// Four toasts have been shown in total.
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void offlineTheServerEntriesAreRefused() throws Exception {
		setOnline(false);
		launchMeTab();
		for (int id : new int[] { R.id.ll_mytopnews, R.id.ll_mycomment, R.id.ll_myshare, R.id.iv_qq, R.id.ll_activity }) {
			// Reset for each entry so the toast read belongs to this tap, not the previous one.
			ShadowToast.reset();
			click(main, id);
			// The activities entry shows different wording from the other four entries.
			assertEquals(id == R.id.ll_activity ? "请检查网络" : "网络不可用", ShadowToast.getTextOfLatestToast());
		}
		// Across all five entries, no screen was started and no dialog shown.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theReadingHistoryListsTheArticlesReadNewestFirst() throws Exception {
		launchMeTab();
		ListView watch = list(main);
		waitUntil("articles", () -> watch.getAdapter().getCount() > 4);
		int at = watch.getHeaderViewsCount();
		List<String> read = new ArrayList<>();
		// Taps the article just past those already read, passing a null view, and records the id
		// the detail intent carried.
		Runnable readNext = () -> {
			int p = at + read.size();
			watch.performItemClick(null, p, p);
			read.add(shadowOf(main).getNextStartedActivity().getStringExtra("ARTICLE_ID"));
			// The wait keeps ClickGuard from dropping the next tap.
			idle(600);
		};
		readNext.run();
		readNext.run();
		click(main, R.id.ll_myreadhistroy);
		HistoryRead history = opened(main, HistoryRead.class);
		ListView list = list(history);
		waitUntil("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Of the two reads, read.get(1) is the later one, and it heads the list.
		assertEquals(read.get(1), ((Article) first(list)).getArticleId());
		readNext.run(); // then a pull (touch down, moves, up) reads the history again
		View pull = history.findViewById(R.id.pull_refresh_list);
		long t = android.os.SystemClock.uptimeMillis();
		// Actions 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE. The finger goes down at y 100,
		// moves in steps of 50 and lifts at 900, a downward drag of 800 pixels.
		for (int y = 100; y <= 900; y += 50)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? 0 : y == 900 ? 1 : 2, 100, y, 0));
		// The third read article now heads the reloaded history.
		waitUntil("the pulled history", () -> read.get(2).equals(((Article) first(list)).getArticleId()));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// A tap on the history's first row opens that article.
		assertEquals(read.get(2), shadowOf(history).getNextStartedActivity().getStringExtra("ARTICLE_ID"));
	}

	@Test
	public void myCommentsAndMyHeadlinesComeFromTheServer() throws Exception {
		// A fresh user, so the comment and headline lists hold only the two made here.
		logIn("me-" + System.nanoTime(), "评论者");
		CommonRequestParam crp = CommonRequestParam.getCRP();
		for (String article : new String[] { "a1001", "a1002" }) {
			// The comment text travels in the bind-message field of the shared parameters. Each
			// article also gets one heat point, and every call must return result 1.
			crp.setBindMessage("我的评论 " + article);
			assertEquals(1, new ArticleApi().addArticleComment("1", article, crp).result);
			assertEquals(1, new ArticleApi().addHeat("1", article, 1, crp).result);
		}
		crp.setBindMessage("");
		launchMeTab();
		click(main, R.id.ll_mycomment);
		ListView comments = list(opened(main, MyCommentActivity.class));
		waitUntil("my comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() > 2);
		View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		// The comment on a1002, made last, is the first row.
		assertEquals("我的评论 a1002", ((TextView) row.findViewById(R.id.my_comment_content)).getText().toString());
		click(main, R.id.ll_mytopnews);
		ListView top = list(opened(main, MyTopNEWSActivity.class));
		waitUntil("my headlines", () -> top.getAdapter() != null && top.getAdapter().getCount() > 2);
		int h = top.getHeaderViewsCount();
		// The two headlines only, with the later a1002 above a1001.
		assertEquals(2, top.getAdapter().getCount() - h - top.getFooterViewsCount());
		assertEquals("a1002", ((Article) top.getItemAtPosition(h)).getArticleId());
		assertEquals("a1001", ((Article) top.getItemAtPosition(h + 1)).getArticleId());
	}

	@Test
	public void theListsLeaveNoLoadingThreadBehind() throws Exception {
		logIn("u201", "春山迷");
		launchMeTab();
		// Counts pool threads before any list screen opens; after the three screens load, the
		// count must fall back to this value.
		long before = loaders();
		click(main, R.id.ll_mycomment);
		opened(main, MyCommentActivity.class);
		click(main, R.id.ll_mytopnews);
		opened(main, MyTopNEWSActivity.class);
		click(main, R.id.ll_activity);
		opened(main, HuodongActivity.class);
		waitUntil("the loading threads to end", () -> loaders() == before);
	}

	/** The threads of the executors the screens load with. */
	private static long loaders() {
		// Executors' default thread factory names its threads with the pool- prefix.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	@Test
	public void theActivitiesRewardOnceAndOpenTheirPage() throws Exception {
		newAccounts();
		launchMeTab();
		signIn(R.id.login_hint_weixin);
		// The golds shown before the reward, kept for comparison afterwards.
		int golds = Integer.parseInt(text(main, R.id.tv_golds));
		click(main, R.id.ll_activity);
		HuodongActivity activities = opened(main, HuodongActivity.class);
		ListView list = (ListView) activities.findViewById(R.id.lv_huodong);
		waitUntil("the activities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The reward dialog appears together with the activities list.
		Dialog reward = ShadowDialog.getLatestDialog();
		assertEquals("新人见面礼：获得 20 金币", text(reward, R.id.info));
		reward.findViewById(R.id.btn_ok).performClick();
		assertFalse(reward.isShowing());
		// Row 0 opens WebActivity with the activity page's address.
		list.performItemClick(null, 0, 0);
		WebActivity web = opened(activities, WebActivity.class);
		String url = web.getIntent().getStringExtra("sourceUrl");
		// The address carries the user id, activity id 101, an eight-hex-digit validation code and
		// mobileType 2, and the WebView loads it unchanged.
		assertTrue(url, url.startsWith("http://api.server.example:7808/files/me-activity-101.html?userId=" + userId() + "&"));
		assertTrue(url, url.matches(".*&activityId=101&validateCode=[0-9a-f]{8}&mobileType=2"));
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		// Shown again, the me tab fetches the new golds; the next visit rewards nothing.
		tab(0);
		tab(3);
		waitUntil("the reward", () -> text(main, R.id.tv_golds).equals(String.valueOf(golds + 20)));
		click(main, R.id.ll_activity);
		ListView again = (ListView) opened(main, HuodongActivity.class).findViewById(R.id.lv_huodong);
		waitUntil("the activities", () -> again.getAdapter() != null);
		// No new dialog appears: the latest is still the first reward's, so the reward is given
		// once.
		assertSame(reward, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aboutShowsTheVersionPolicyAndDisclaimerAndHelpExplainsTheLevels() throws Exception {
		launchMeTab();
		click(main, R.id.ll_about);
		AboutActivity about = opened(main, AboutActivity.class);
		assertEquals("版本号   1.0", text(about, R.id.fra_message_item_tv_content));
		click(about, R.id.textView_policy);
		assertEquals("隐私政策", text(opened(about, TextActivity.class), R.id.title_textview_watch));
		click(about, R.id.textView_declare);
		assertEquals("免责声明", text(opened(about, TextActivity.class), R.id.title_textview_watch));
		// The help button sits on the me tab itself, not on the about screen.
		click(main, R.id.ib_personlhelp);
		assertEquals("等级申明", text(opened(main, Intentgral.class), R.id.title_content));
	}

	@Test
	public void theNotificationSwitchesTurnPushOnAndOffAndAreKept() throws Exception {
		launchMeTab();
		click(main, R.id.ll_setting);
		SettingActivity settings = opened(main, SettingActivity.class);
		click(settings, R.id.ll_setting_notify);
		NotifyAcivity notify = opened(settings, NotifyAcivity.class);
		// Both starting states are read rather than assumed, and every later check compares
		// against their inverse.
		boolean on = ((CheckBox) notify.findViewById(R.id.togglebutton_message)).isChecked();
		boolean quiet = ((CheckBox) notify.findViewById(R.id.togglebutton_notify)).isChecked();
		click(notify, R.id.togglebutton_message);
		assertEquals(!on, PushAgent.getInstance(notify).isEnabled());
		click(notify, R.id.togglebutton_notify);
		// A second, fresh screen reads both toggled switches back from storage.
		NotifyAcivity again = Robolectric.buildActivity(NotifyAcivity.class).setup().get();
		assertEquals(!on, ((CheckBox) again.findViewById(R.id.togglebutton_message)).isChecked());
		assertEquals(!quiet, ((CheckBox) again.findViewById(R.id.togglebutton_notify)).isChecked());
		// Toggling the message switch again puts push back to its starting state.
		click(again, R.id.togglebutton_message);
		assertEquals(on, PushAgent.getInstance(notify).isEnabled());
	}

	@Test
	public void feedbackIsPostedAndBlankFeedbackRefused() throws Exception {
		String user = "me-" + System.nanoTime();
		logIn(user, "提意见的人");
		launchMeTab();
		click(main, R.id.ll_setting);
		SettingActivity settings = opened(main, SettingActivity.class);
		click(settings, R.id.ll_setting_opinion);
		OpinionActivity opinion = opened(settings, OpinionActivity.class);
		EditText text = (EditText) opinion.findViewById(R.id.et_opinioncontent);
		// Text made only of whitespace counts as empty and is refused.
		text.setText("   ");
		click(opinion, R.id.formclient_btsend);
		assertEquals(main.getString(R.string.me_feedback_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(opinion.isFinishing());
		text.setText(" 希望多一些综艺新闻 ");
		// The padded text is sent, and the server's copy shows it trimmed.
		click(opinion, R.id.formclient_btsend);
		waitUntil("the feedback sent", opinion::isFinishing);
		assertEquals(main.getString(R.string.me_feedback_sent), ShadowToast.getTextOfLatestToast());
		// The feedback is read back from the server by user id: exactly one entry, with the
		// trimmed text.
		ResponseObject<List<Map<String, Object>>> mine = ServerRequests.postSync("api/feedback/mine", "0",
				Map.<String, Object> of("userID", user), new TypeToken<ResponseObject<List<Map<String, Object>>>>() {
				}.getType());
		assertEquals(1, mine.data.size());
		assertEquals("希望多一些综艺新闻", mine.data.get(0).get("content"));
	}
}
