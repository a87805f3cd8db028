/*
 * Drives MainActivity's scrabble tab under Robolectric against the server that
 * AppTestSupport.startServer brings up before each test. The tests check how a tap on Start ends
 * (game screen, login hint, start hint, network toast or daily-limit toast), the star search and
 * course screens, and the ways a failed star load is loaded again. openTab stores the controller
 * and activity that tabView, flow, click, nextStarted and tapCover all read, so it must run before
 * any of them. Most tests first wait for the carousel to hold eight stars, and tearDown calls
 * settle after every test.
 */
package com.teldanex.miss8.fragment;

import static com.teldanex.miss8.AppTestSupport.logIn;
import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.setOnline;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.MainActivity;
import com.teldanex.miss8.activity.ScrabbleCourseActivity;
import com.teldanex.miss8.activity.ScrabbleSearchActivity;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.view.LoginHintDialog;
import com.zentelio.discover.GameActivity;
import com.zentelio.discover.module.GameBeginData;
import com.zentelio.discover.module.GameResultData;
import com.zentelio.discover.module.GameResultStatistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The scrabble tab (MainActivity's tab 1): its star carousel, the start of a round, the star
 * search, the course and the reloads of the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrabbleFragmentTest {

	/**
	 * Kept so a test can drive the lifecycle of the same MainActivity (pause, stop, restart,
	 * newIntent, resume, window focus) after the tab is open.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		settle();
	}

	/** Starts the app as the launcher does and opens the scrabble tab. */
	private void openTab() {
		controller = AppTestSupport.launchMain();
		activity = controller.get();
		AppTestSupport.tab(activity, 1);
	}

	private void openTabWithStars() throws Exception {
		openTab();
		// waitUntil polls until the carousel's adapter holds the eight stars the tests expect from
		// the server's list.
		waitUntil("the stars", () -> flow().getCount() == 8);
	}

	private View tabView(int id) {
		// The id is looked up inside the scrabble fragment's own view, so it resolves within this
		// tab's views and not across the whole activity.
		return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.SCRABBLE_FRAGMENT_TAG).getView()
				.findViewById(id);
	}

	private AdapterView<?> flow() {
		return (AdapterView<?>) tabView(R.id.fancyCoverFlow);
	}

	private void click(int id) {
		tabView(id).performClick();
	}

	private Intent nextStarted() {
		// Robolectric's getNextStartedActivity takes the intent off its queue, so a later
		// assertNull(nextStarted()) shows that nothing more was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private String toast() {
		// Null when no toast has been shown since the last ShadowToast.reset, which is what start
		// waits on.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps Start and waits for the round's reply (a toast or the game). */
	private void start() throws Exception {
		// Cleared first so a toast from an earlier step cannot end the wait below at once.
		ShadowToast.reset();
		click(R.id.scrabble_start_button);
		// peekNextStartedActivity leaves the intent queued, so the caller can still take it with
		// nextStarted.
		waitUntil("the round", () -> toast() != null || shadowOf(activity).peekNextStartedActivity() != null);
	}

	/** A finger tap on the cover next to the centre one (side -1 or 1); the carousel comes to rest. */
	private void tapCover(int side) {
		AdapterView<?> flow = flow();
		// getChildAt counts from the first visible item, so the adapter position is shifted by it;
		// with centre 3, side 1 and first visible 2, the child index is 3 + 1 - 2 = 2.
		View cover = flow.getChildAt(flow.getSelectedItemPosition() + side - flow.getFirstVisiblePosition());
		float x = cover.getLeft() + cover.getWidth() / 2f, y = cover.getTop() + cover.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same time and point read as a tap, not a drag or fling.
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// The Gallery's scroll posts itself again at once until it ends: each step lets a frame pass.
		for (int frame = 0; frame < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	@Test
	public void startOpensTheGameOnTheStarTappedInTheCarousel() throws Exception {
		logIn("scrabble-player", "拼图人");
		openTabWithStars();
		AdapterView<?> flow = flow();
		// The carousel opens with position 3 as its centre; the two taps move it to 4 and back.
		assertEquals(3, flow.getSelectedItemPosition());
		tapCover(1);
		assertEquals(4, flow.getSelectedItemPosition());
		tapCover(-1);
		assertEquals(3, flow.getSelectedItemPosition());
		start();
		Intent game = nextStarted();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The star in the game's intent must be the one left at the centre, matched by star id.
		assertEquals(((Star) flow.getItemAtPosition(3)).getStarId(), ((Star) game.getSerializableExtra("star")).getStarId());
		GameBeginData data = (GameBeginData) game.getSerializableExtra("data");
		assertNotNull(data.getRoundID());
		assertFalse(data.getGameData().isEmpty());
	}

	@Test
	public void startLoggedOutShowsTheLoginHint() throws Exception {
		// The session is cleared so the Start button sees no logged-in user.
		LoginSessionManager.getInstance().clear();
		openTabWithStars();
		// Clicked directly rather than through start, because the login hint is a dialog and
		// neither a toast nor a started screen would end its wait.
		click(R.id.scrabble_start_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginHintDialog);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.scrabble_login_hint),
				((TextView) dialog.findViewById(R.id.login_hint_text)).getText().toString());
		assertNull(nextStarted());
	}

	@Test
	public void startWithNoStarChosenGivesTheStartHint() throws Exception {
		logIn("scrabble-player", "拼图人");
		// The tab opens offline so its first star load fails; the network is back before the
		// retry.
		setOnline(false);
		openTab();
		setOnline(true);
		// Tapped while the retried star list is still on its way: the carousel is empty.
		click(R.id.error_view_retry);
		// Clicked without waiting, so Start sees the empty carousel.
		click(R.id.scrabble_start_button);
		assertEquals(activity.getString(R.string.scrabble_start_hint), toast());
		assertNull(nextStarted());
		// The retried load is let to finish inside this test before tearDown runs.
		waitUntil("the stars", () -> flow().getCount() == 8);
	}

	@Test
	public void startOfflineGivesTheNetworkToast() throws Exception {
		logIn("scrabble-player", "拼图人");
		openTabWithStars();
		// Gone offline only after the stars loaded, so a star is centred and the network check is
		// what stops the round.
		setOnline(false);
		ShadowToast.reset();
		click(R.id.scrabble_start_button);
		assertEquals(activity.getString(R.string.tost_network_unavailable), toast());
		assertNull(nextStarted());
	}

	@Test
	public void pastTheDailyLimitNoGameOpens() throws Exception {
		// A user of its own, so that no other test's plays count.
		logIn("scrabble-limit-" + System.nanoTime(), "玩够了");
		openTabWithStars();
		// Five full rounds are played before the sixth start, which must get the daily-limit toast
		// instead of a game.
		for (int play = 0; play < 5; play++) {
			start();
			Intent game = nextStarted();
			assertNotNull("play " + (play + 1) + ": " + toast(), game);
			// The round ends: its result counts the play on the server.
			GameBeginData data = (GameBeginData) game.getSerializableExtra("data");
			// A one-element array lets the anonymous callback set the reply the lambda polls;
			// "error" marks onPostError so the instanceof check fails on it, and onCanceled leaves
			// it null, so the wait would not end.
			final Object[] reply = new Object[1];
			ServerRequests.submitGameResult(data.getRoundID(), new GameResultStatistics(),
					new ServerRequests.ResponseCallback<GameResultData>() {
						public void onPostSuccess(ResponseObject<GameResultData> r) {
							reply[0] = r.getData();
						}

						public void onPostError(ResponseObject<GameResultData> r) {
							reply[0] = "error";
						}

						public void onCanceled(ResponseObject<GameResultData> r) {
						}
					});
			waitUntil("the result", () -> reply[0] != null);
			assertTrue(reply[0] instanceof GameResultData);
		}
		start();
		assertEquals(activity.getString(R.string.play_time_limit), toast());
		assertNull(nextStarted());
	}

	@Test
	public void searchListsMatchingStarsAndTheChosenOneIsSelected() throws Exception {
		openTabWithStars();
		click(R.id.title_scrabble_search_btn);
		Intent opened = nextStarted();
		assertEquals(ScrabbleSearchActivity.class.getName(), opened.getComponent().getClassName());
		// The search screen is built from the intent the tab started, as the system would.
		ScrabbleSearchActivity search = Robolectric.buildActivity(ScrabbleSearchActivity.class, opened).setup().get();
		((EditText) search.findViewById(R.id.scrabble_search_input)).setText("小鱼");
		ListView list = (ListView) search.findViewById(R.id.scrabble_search_list);
		waitUntil("the stars found", () -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("江小鱼", ((Star) list.getAdapter().getItem(0)).getStarName());

		// The item id 7 given here is the star id the final assertion expects to find selected in
		// the carousel.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 7);
		assertTrue(search.isFinishing());
		// The app was behind the search: the chosen star reaches the tab before it resumes.
		controller.pause().stop().restart();
		controller.newIntent(shadowOf(search).getNextStartedActivity());
		controller.resume();
		// Runs the posted work so the carousel's selection is in place before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, ((Star) flow().getSelectedItem()).getStarId());
	}

	@Test
	public void searchBackClearsTheNameFirstThenCloses() throws Exception {
		// Made again, as after a turn of the screen: the restored search is the only one and takes
		// the back presses.
		ScrabbleSearchActivity search = Robolectric.buildActivity(ScrabbleSearchActivity.class,
				ScrabbleSearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().recreate().get();
		// One child in the frame: recreating the screen did not add a second copy of its content.
		assertEquals(1, ((ViewGroup) search.findViewById(R.id.frame)).getChildCount());
		EditText input = (EditText) search.findViewById(R.id.scrabble_search_input);
		// A name that matches no star, so the empty view shows.
		input.setText("无此人");
		View empty = search.findViewById(R.id.scrabble_search_empty);
		waitUntil("the empty result", () -> empty.getVisibility() == View.VISIBLE);

		// The first back press clears the input and hides the empty view without closing; only the
		// second finishes the screen.
		search.onBackPressed();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, empty.getVisibility());
		assertFalse(search.isFinishing());
		search.onBackPressed();
		assertTrue(search.isFinishing());
	}

	@Test
	public void courseAndGuideButtonsShowTheCoursePages() throws Exception {
		openTabWithStars();
		click(R.id.scrabble_guide_button);
		// The guide button and the course button in the title both open ScrabbleCourseActivity.
		assertEquals(ScrabbleCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(R.id.title_scrabble_course_btn);
		Intent opened = nextStarted();
		assertEquals(ScrabbleCourseActivity.class.getName(), opened.getComponent().getClassName());

		// Made again, as after a turn of the screen: one course in the frame.
		ScrabbleCourseActivity course = Robolectric.buildActivity(ScrabbleCourseActivity.class, opened).setup().recreate().get();
		assertEquals(1, ((ViewGroup) course.findViewById(R.id.fragment_frame)).getChildCount());
		ViewPager pager = (ViewPager) course.findViewById(R.id.scrabble_course_pager);
		TextView indicator = (TextView) course.findViewById(R.id.scrabble_course_indicator);
		// Four pages, with the indicator reading current page over total, counted from 1.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("1/4", indicator.getText().toString());
		assertEquals(course.getString(R.string.scrabble_course_page1),
				((TextView) pager.getChildAt(0).findViewById(R.id.scrabble_course_text)).getText().toString());
		// setCurrentItem is zero-based, so item 3 is the last page and the indicator shows "4/4".
		pager.setCurrentItem(3);
		assertEquals("4/4", indicator.getText().toString());
		course.findViewById(R.id.scrabble_course_done).performClick();
		assertTrue(course.isFinishing());
	}

	@Test
	public void retryOnTheErrorViewReloadsTheCarousel() throws Exception {
		// Offline before the tab opens, so the first load fails and the error container replaces
		// the content.
		setOnline(false);
		openTab();
		assertEquals(View.VISIBLE, tabView(R.id.load_error_container).getVisibility());
		assertEquals(View.GONE, tabView(R.id.content_container).getVisibility());
		click(R.id.error_view_retry);
		// A retry while still offline only shows the network toast and leaves the error view up.
		assertEquals(activity.getString(R.string.tost_network_unavailable), toast());
		assertEquals(View.VISIBLE, tabView(R.id.load_error_container).getVisibility());

		setOnline(true);
		click(R.id.error_view_retry);
		waitUntil("the stars", () -> flow().getCount() == 8);
		assertEquals(View.GONE, tabView(R.id.load_error_container).getVisibility());
		assertEquals(View.VISIBLE, tabView(R.id.content_container).getVisibility());
	}

	@Test
	public void aNetworkThatComesBackReloadsTheCarousel() throws Exception {
		setOnline(false);
		openTab();
		setOnline(true);
		// The same broadcast the system sends on a network change; the tab reloads its stars on
		// it.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil("the stars", () -> flow().getCount() == 8);
		assertEquals(View.VISIBLE, tabView(R.id.content_container).getVisibility());
	}

	@Test
	public void comingBackFromTheNetworkSettingsReloadsTheCarousel() throws Exception {
		setOnline(false);
		openTab();
		// The settings button starts the wireless settings screen by its action.
		click(R.id.error_view_settings);
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
		setOnline(true);
		// The settings screen takes the window's focus; back from it, the tab has it again.
		controller.pause().windowFocusChanged(false);
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume().windowFocusChanged(true);
		waitUntil("the stars", () -> flow().getCount() == 8);
	}
}
