/*
 * Drives MainActivity under Robolectric and checks its behaviour: the watch tab's article list,
 * the offline error panel and its retry, tab switching, the two-press back exit, connectivity
 * broadcasts, star intents, recreation, and the reading history. Each test calls launch first,
 * which fills the controller, activity and tabs fields that every helper reads. After
 * controller.recreate those fields point at a destroyed activity and must be read again.
 * Asynchronous loads are polled with waitUntil rather than asserted at once. tearDown settles
 * pending work and clears the login session, so the next test starts logged out.
 */
package com.teldanex.miss8.activity;

import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.setOnline;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.dao.ArticleCache;
import com.teldanex.miss8.dao.ArticleDao;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.Star;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The app's start and its four tabs, through MainActivity as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so a test can push new intents into the same running activity and recreate it; launch
	 * sets it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private TabHost tabs;

	@Before
	public void setUp() {
		// Runs before each test, ahead of any launch, because the screens start fetching as soon
		// as they are created.
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		// Pending work is settled before the session is cleared. LoginSessionManager is reached
		// through getInstance, so its state outlives the test unless it is cleared here.
		settle();
		com.teldanex.miss8.data.LoginSessionManager.getInstance().clear();
	}

	/**
	 * Call this before tab, fragment, showing or watchList, because they all read the fields it
	 * sets.
	 */
	private void launch() {
		controller = AppTestSupport.launchMain();
		activity = controller.get();
		tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	private void tab(int index) {
		AppTestSupport.tab(activity, index);
	}

	private Fragment fragment(String tag) {
		// Looks a fragment up by the tag MainActivity adds it under; the result is null while that
		// tab's fragment has not been made.
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private boolean showing(String tag) {
		Fragment f = fragment(tag);
		// A fragment that has not been made yet counts as not showing instead of causing a null
		// dereference.
		return f != null && f.isVisible();
	}

	private ListView watchList() {
		// Returns the inner ListView of the pull-to-refresh wrapper. Its adapter count includes
		// header and footer views, which rows() strips out.
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void startsOnTheWatchTabWithItsArticles() throws Exception {
		launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(showing(MainActivity.WATCH_FRAGMENT_TAG));
		// The list fills asynchronously, so the count is polled until it exceeds 3.
		waitUntil("articles", () -> watchList().getAdapter().getCount() > 3);
		assertFalse(ArticleCache.getInstance().getArticles().isEmpty());
		// When the first load succeeds, the error panel stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.load_error_container).getVisibility());
	}

	@Test
	public void offlineShowsTheNetworkToastAndTheTabsStillLoad() throws Exception {
		// The network is off before launch, so the very first load already sees no connection.
		setOnline(false);
		launch();
		assertEquals(activity.getString(R.string.tost_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.load_error_container).getVisibility());
		// Visits tabs 1, 2 and 3 in turn and ends on tab 3. The me fragment is therefore the
		// visible one, and the other two only need to exist.
		for (int i = 1; i < 4; i++) {
			tab(i);
		}
		assertTrue(showing(MainActivity.ME_FRAGMENT_TAG));
		assertNotNull(fragment(MainActivity.SCRABBLE_FRAGMENT_TAG));
		assertNotNull(fragment(MainActivity.SEEK_FRAGMENT_TAG));

		tab(0);
		// The network comes back only after the return to tab 0; the retry button then reloads
		// without a new launch.
		setOnline(true);
		// The retry button and the error container are looked up inside the watch fragment's own
		// view.
		View watch = fragment(MainActivity.WATCH_FRAGMENT_TAG).getView();
		watch.findViewById(R.id.error_view_retry).performClick();
		waitUntil("articles after retry", () -> watchList().getAdapter().getCount() > 3);
		assertEquals(View.GONE, watch.findViewById(R.id.load_error_container).getVisibility());
	}

	@Test
	public void watchTabPagesAdvertsAndPullsNewerAndOlderArticles() throws Exception {
		launch();
		waitUntil("articles", () -> watchList().getAdapter().getCount() > 3);
		View watch = fragment(MainActivity.WATCH_FRAGMENT_TAG).getView();
		assertTrue(((ViewPager) watch.findViewById(R.id.advert_viewpager)).getAdapter().getCount() > 0);
		PullToRefreshListView pull = (PullToRefreshListView) watch.findViewById(R.id.pull_refresh_list);
		// The count is taken before pulling, so the later load of older articles shows up as
		// growth.
		int before = watchList().getAdapter().getCount();
		// The first pull is awaited through the toast it raises, the second through a larger row
		// count.
		AppTestSupport.pull(pull, true);
		waitUntil("the newer articles' toast", () -> ShadowToast.getLatestToast() != null);
		AppTestSupport.pull(pull, false);
		waitUntil("older articles", () -> watchList().getAdapter().getCount() > before);
	}

	@Test
	public void tappingATabShowsItsFragmentAndHidesTheOthers() throws Exception {
		launch();
		tab(2);
		assertTrue(showing(MainActivity.SEEK_FRAGMENT_TAG));
		assertFalse(showing(MainActivity.WATCH_FRAGMENT_TAG));
		tab(0);
		assertTrue(showing(MainActivity.WATCH_FRAGMENT_TAG));
		assertFalse(showing(MainActivity.SEEK_FRAGMENT_TAG));
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		launch();
		// The first back press only warns with a toast and keeps the activity open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling the main looper lets the toast posted by the key handler appear before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The second press reaches System.exit. The replacement manager records the status and
		// throws from checkExit, so the JVM running the tests stays alive. Its empty
		// checkPermission allows everything else.
		SecurityManager before = System.getSecurityManager();
		// The value -1 means no exit was attempted. The one-element array lets the anonymous class
		// write the status back.
		final int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		// The SecurityException thrown from checkExit is expected and swallowed. The finally block
		// restores the earlier manager whatever happens.
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(android.os.Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(activity.isFinishing());
		// The status must be 0, the value passed to exit; -1 here would mean exit was never
		// reached.
		assertEquals(0, exitStatus[0]);
	}

	@Test
	public void aReturningNetworkReloadsTheTabs() throws Exception {
		setOnline(false);
		launch();
		// Because the launch was offline, tab 2 has no tags. Only the CONNECTIVITY_ACTION
		// broadcast sent after going online can fill it, since no retry is clicked.
		tab(2);
		setOnline(true);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil("the seek tab's tags", () -> ((GridView) activity.findViewById(R.id.seek_tag_grid)).getAdapter().getCount() > 2);
	}

	@Test
	public void anIntentWithAStarOpensTheScrabbleTabOnIt() throws Exception {
		launch();
		tab(1);
		// Waits for the cover flow to hold all 8 stars, so the star with id 7 is there to select.
		waitUntil("the stars", () -> ((android.widget.AdapterView<?>) activity.findViewById(R.id.fancyCoverFlow)).getCount() == 8);
		// Moving to tab 0 first shows that the intent itself switches back to tab 1.
		tab(0);
		// singleTask hands the intent to the running screen.
		controller.newIntent(MainActivity.newIntent(activity, new Star(7, "江小鱼", null)));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getCurrentTab());
		android.widget.AdapterView<?> flow = (android.widget.AdapterView<?>) activity.findViewById(R.id.fancyCoverFlow);
		// The star id carried by the intent, 7, becomes the flow's selected item.
		assertEquals(7, ((Star) flow.getSelectedItem()).getStarId());
	}

	@Test
	public void afterARecreationTheRestoredTabsTakeTheIntentsAndBroadcasts() throws Exception {
		// The nanoTime suffix gives this login a user id that no other test uses; tab 3 is the me
		// tab.
		AppTestSupport.logIn("main-" + System.nanoTime(), "主");
		launch();
		tab(3);
		// recreate destroys and rebuilds the activity, so the old activity and tabs references are
		// stale and are read again.
		controller.recreate();
		activity = controller.get();
		tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		View me = fragment(MainActivity.ME_FRAGMENT_TAG).getView();
		// The restored me fragment shows the logged-in panel from the saved session.
		assertEquals(View.VISIBLE, me.findViewById(R.id.rl_logined).getVisibility());
		// The restored fragment still receives this broadcast and switches to its logged-out
		// panel.
		activity.sendBroadcast(new Intent("com.teldanex.miss8.LOHOUT"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, me.findViewById(R.id.rl_unlogin).getVisibility());

		// After recreation, a star intent still routes to tab 1 and shows the scrabble fragment.
		controller.newIntent(MainActivity.newIntent(activity, new Star(7, "江小鱼", null)));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(showing(MainActivity.SCRABBLE_FRAGMENT_TAG));
	}

	@Test
	public void aReadArticleIsKeptInTheHistoryAndLeavesTheList() throws Exception {
		launch();
		waitUntil("articles", () -> watchList().getAdapter().getCount() > 3);
		ListView list = watchList();
		// Starting at the header count selects the first article row rather than a header.
		int position = list.getHeaderViewsCount();
		// getView builds the row to pass to performItemClick; the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnjoyDetail.class.getName(), opened.getComponent().getClassName());
		// The first entry of the read history is the id the detail screen was opened with.
		String id = ArticleDao.getInstance().getReadArticles().get(0).getArticleId();
		assertEquals(id, opened.getStringExtra("ARTICLE_ID"));
		// While the detail screen is open, the list still holds its four rows, a1006 down to
		// a1003.
		assertEquals(Arrays.asList("a1006", "a1005", "a1004", "a1003"), rows());

		// Back from it, the read row leaves the list and the feed's next articles come below the unread.
		back(opened);
		// Dropping the read a1006 leaves three rows, and the next two, a1002 and a1001, bring the
		// list to five.
		waitUntil("the next articles", () -> rows().size() == 5);
		assertEquals(Arrays.asList("a1005", "a1004", "a1003", "a1002", "a1001"), rows());
		// The header count plus 3 is the fourth article row, which is a1002 in the list above.
		position = list.getHeaderViewsCount() + 3;
		AppTestSupport.idle(500); // ClickGuard drops a quicker second tap
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		back(shadowOf(activity).getNextStartedActivity());
		settle();
		// Reading a1002 removes it and leaves four rows.
		assertEquals(Arrays.asList("a1005", "a1004", "a1003", "a1001"), rows());
	}

	/** The watch list's articles, top first. */
	private List<String> rows() {
		// Returns ids only for rows between the headers and the footers, so every cast item is an
		// Article.
		ListView list = watchList();
		List<String> ids = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			ids.add(((Article) list.getAdapter().getItem(i)).getArticleId());
		return ids;
	}

	/** The article screen that was opened is read and closed; its result goes back to the watch tab. */
	private void back(Intent opened) throws Exception {
		// setup creates, starts and resumes EnjoyDetail from the very intent MainActivity sent.
		EnjoyDetail detail = Robolectric.buildActivity(EnjoyDetail.class, opened).setup().get();
		settle();
		// finish fixes the result code and data that receiveResult then hands to MainActivity, as
		// if the detail screen had returned.
		detail.finish();
		shadowOf(activity).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}
}
