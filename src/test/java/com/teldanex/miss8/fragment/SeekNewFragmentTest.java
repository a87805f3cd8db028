/*
 * Drives MainActivity's seek tab, the screens it opens for a result (tag page, tag search, channel
 * editor) and the tag cloud screen, against the server that AppTestSupport.startServer brings up.
 * setUp logs in a user whose name carries System.nanoTime, so followed tags saved in one test do
 * not show up in another, and ServerRequests.reset runs before and after each test. The grid
 * helpers read tag cells by adapter position past the header rows, while stored and follow read
 * and set the user's followed tags on the server directly, so a test can check what was saved
 * apart from the screens. opened builds the screen a tap started for a result, and back finishes a
 * child and passes its result to the parent.
 */
package com.teldanex.miss8.fragment;

import static com.teldanex.miss8.AppTestSupport.idle;
import static com.teldanex.miss8.AppTestSupport.logIn;
import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.setOnline;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.EnjoyDetail;
import com.teldanex.miss8.activity.MainActivity;
import com.teldanex.miss8.activity.SeekChannelActivity;
import com.teldanex.miss8.activity.SeekDetailActivity;
import com.teldanex.miss8.activity.SeekSearchActivity;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.tagcloud.SampleTagCloud;
import com.teldanex.miss8.tagcloud.TagCloudView;
import com.teldanex.miss8.view.CircleAdvertIndicator;
import com.teldanex.miss8.view.GridViewWithHeaderAndFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The seek tab (MainActivity's tab 2) and the screens it opens, against the stand-in's tags.
 * Each test logs in a new user, who follows the stand-in's default tags until told otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekNewFragmentTest {

	/**
	 * The nine tags a new user follows, in the order the grid shows them; many tests wait for the
	 * grid to equal this list.
	 */
	private static final List<String> DEFAULT = Arrays.asList("林安然", "周子墨", "沈知夏", "许星河", "江小鱼", "顾北辰",
			"苏念", "春山行", "慈善晚会");

	private MainActivity main;
	private View seek;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		logIn("seek-" + System.nanoTime(), "寻");
		ServerRequests.reset();
	}

	@After
	public void logOut() throws Exception {
		settle();
		LoginSessionManager.getInstance().clear();
		ServerRequests.reset();
	}

	private void openSeekTab() {
		main = AppTestSupport.launchMain().get();
		AppTestSupport.tab(main, 2);
		seek = main.getSupportFragmentManager().findFragmentByTag(MainActivity.SEEK_FRAGMENT_TAG).getView();
	}

	private GridViewWithHeaderAndFooter grid() {
		return (GridViewWithHeaderAndFooter) seek.findViewById(R.id.seek_tag_grid);
	}

	private int firstCell() {
		// The adapter index of the first tag cell: each header row counts as getNumColumns cells,
		// so one header over three columns puts the first tag at 3.
		return grid().getHeaderViewCount() * grid().getNumColumns();
	}

	/** The words of the grid's cells after its header rows ("?" for a cell without a tag). */
	private List<String> gridWords() {
		List<String> words = new ArrayList<String>();
		for (int i = firstCell(); i < grid().getCount(); i++)
			words.add(grid().getItemAtPosition(i) instanceof Tag ? ((Tag) grid().getItemAtPosition(i)).getKeyWord() : "?");
		return words;
	}

	private static void tap(AdapterView<?> list, int position) {
		// The cell view is made fresh by the adapter, and the position is passed as the item id
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void tapTag(String word) {
		// The word's index among the tag cells, plus firstCell, gives its adapter position.
		tap(grid(), firstCell() + gridWords().indexOf(word));
	}

	/** The screen from started last, for that request code. */
	private static <T extends Activity> T opened(Activity from, int requestCode, Class<T> screen) {
		// Takes the last start-for-result off the queue and checks its request code, so a wrong
		// screen or code fails here; setup takes the new screen through create, start and resume.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** Ends child (started by parent) and hands its result back to parent. */
	private static void back(Activity parent, Activity child, int backId) throws Exception {
		child.findViewById(backId).performClick();
		// Finishing is polled for because the screen may end only after a reply comes back; the
		// child's result code and data then reach the parent through receiveResult.
		waitUntil("the screen to end", child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle(0);
	}

	private static AdapterView<?> list(Activity screen, int id) {
		return (AdapterView<?>) screen.findViewById(id);
	}

	/** The followed tags the stand-in keeps for the user. */
	private static List<String> stored() {
		// The reply is returned to the caller directly, so the list can be read with no wait.
		ResponseObject<List<Tag>> reply = ServerRequests.postSync("api/seek/tags", "1071",
				Collections.<String, Object> emptyMap(), new TypeToken<ResponseObject<List<Tag>>>() {
				}.getType());
		List<String> words = new ArrayList<String>();
		for (Tag tag : reply.getData())
			words.add(tag.getKeyWord());
		return words;
	}

	/** Makes the stand-in keep these followed tags for the user. */
	private static void follow(String json) {
		// json is a JSON array of tag words; "[]" leaves the user following no tag.
		ServerRequests.postSync("api/seek/follow", "1074", Collections.<String, Object> singletonMap("follow", json),
				ResponseObject.class);
	}

	@Test
	public void aTagOpensItsArticlesAndATapOpensTheArticle() throws Exception {
		openSeekTab();
		waitUntil("the followed tags", () -> gridWords().equals(DEFAULT));
		tapTag("林安然");
		// A tap on a grid tag starts the tag page for a result with request code 4.
		SeekDetailActivity tagPage = opened(main, 4, SeekDetailActivity.class);
		assertEquals("林安然", ((TextView) tagPage.findViewById(R.id.seek_detail_title)).getText().toString());
		AdapterView<?> articles = list(tagPage, R.id.seek_detail_list);
		// Two articles; the second one tapped must open the article page with its article id.
		waitUntil("the tag's articles", () -> articles.getCount() == 2);
		assertEquals("a1005", ((Article) articles.getItemAtPosition(0)).getArticleId());
		tap(articles, 1);
		Intent article = shadowOf(tagPage).getNextStartedActivity();
		assertEquals("a1001", article.getStringExtra(EnjoyDetail.KEY_ARTICLE_ID));
	}

	@Test
	public void searchFindsATagToFollowAndTheGridShowsIt() throws Exception {
		// No followed tags, so the grid is empty and only the add-tag header is there.
		follow("[]");
		openSeekTab();
		// The header's search button only exists once the tab has loaded, hence the wait.
		waitUntil("the add-tag header", () -> seek.findViewById(R.id.seek_search_image_btn) != null);
		View search = seek.findViewById(R.id.seek_search_image_btn);
		assertEquals(Collections.emptyList(), gridWords());
		search.performClick();
		SeekSearchActivity searchPage = opened(main, 2, SeekSearchActivity.class);
		// Offline the button only says so (the rest runs on: the seek calls don't check).
		setOnline(false);
		search.performClick();
		assertEquals(main.getString(R.string.tost_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		// Searching before any text is typed gives the empty-query toast.
		searchPage.findViewById(R.id.seek_search_button).performClick();
		assertEquals(searchPage.getString(R.string.seek_search_empty_query), ShadowToast.getTextOfLatestToast());
		((EditText) searchPage.findViewById(R.id.seek_search_input)).setText(" 江小鱼 ");
		searchPage.findViewById(R.id.seek_search_button).performClick();
		AdapterView<?> found = list(searchPage, R.id.seek_search_list);
		waitUntil("the search results", () -> found.getCount() == 4);
		assertEquals("江小鱼", ((Tag) found.getItemAtPosition(0)).getKeyWord());
		tap(found, 0);
		SeekDetailActivity tagPage = opened(searchPage, 1, SeekDetailActivity.class);
		TextView followButton = (TextView) tagPage.findViewById(R.id.seek_detail_follow);
		// The follow button stays disabled until the tag page has loaded the tag's follow state.
		waitUntil("the follow button", followButton::isEnabled);
		followButton.performClick();
		waitUntil("the follow", () -> tagPage.getString(R.string.seek_followed_toast).equals(ShadowToast.getTextOfLatestToast()));
		// The follow is checked on the server, not only through the toast.
		assertEquals(Collections.singletonList("江小鱼"), stored());
		// Results go back in stack order: tag page to search, then search to the tab, which then
		// reloads the grid.
		back(searchPage, tagPage, R.id.seek_detail_back);
		back(main, searchPage, R.id.seek_search_back);
		waitUntil("the followed tag in the grid", () -> gridWords().equals(Collections.singletonList("江小鱼")));
		// With a tag followed, the add-tag header's search button is no longer shown.
		assertFalse(search.isShown());
	}

	@Test
	public void unfollowingATagOnItsPageTakesItOffTheGrid() throws Exception {
		openSeekTab();
		waitUntil("the followed tags", () -> gridWords().equals(DEFAULT));
		tapTag("许星河");
		SeekDetailActivity tagPage = opened(main, 4, SeekDetailActivity.class);
		TextView followButton = (TextView) tagPage.findViewById(R.id.seek_detail_follow);
		waitUntil("the follow button", followButton::isEnabled);
		// On a tag already followed, the same button unfollows it.
		followButton.performClick();
		waitUntil("the unfollow", () -> tagPage.getString(R.string.seek_unfollowed_toast).equals(ShadowToast.getTextOfLatestToast()));
		// The default list minus the unfollowed tag, with the order of the rest kept.
		List<String> rest = new ArrayList<String>(DEFAULT);
		rest.remove("许星河");
		assertEquals(rest, stored());
		back(main, tagPage, R.id.seek_detail_back);
		waitUntil("the grid without the tag", () -> gridWords().equals(rest));
	}

	@Test
	public void theNewDotShowsWhileAFollowedTagHasNewArticles() throws Exception {
		follow("[\"苏念\"]");
		openSeekTab();
		// The new dot sits on the third tab of the tab widget (index 2), which is the seek tab.
		View dot = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).findViewById(R.id.new_hint_image);
		waitUntil("the new dot", () -> dot.getVisibility() == View.VISIBLE);
		assertEquals(Collections.singletonList("苏念"), gridWords());
		tapTag("苏念");
		SeekDetailActivity tagPage = opened(main, 4, SeekDetailActivity.class);
		waitUntil("the tag's articles", () -> list(tagPage, R.id.seek_detail_list).getCount() == 1);
		back(main, tagPage, R.id.seek_detail_back);
		// Once the tag page has loaded its article and closed, the dot hides as INVISIBLE, not
		// GONE.
		waitUntil("the dot gone", () -> dot.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void theAdvertCarouselSwipesWithItsIndicator() throws Exception {
		openSeekTab();
		ViewPager pager = (ViewPager) seek.findViewById(R.id.advert_viewpager);
		CircleAdvertIndicator indicator = (CircleAdvertIndicator) seek.findViewById(R.id.advert_indicator);
		waitUntil("the adverts", () -> pager.getAdapter().getCount() == 3);
		assertEquals(3, indicator.getCount());
		assertEquals(0, indicator.getCurrentItem());
		// Five events 10 ms apart drag from x = 0.9w through 0.7w, 0.5w and 0.3w to 0.1w, a
		// right-to-left swipe over 80% of the width, which should move the pager one page on.
		int w = pager.getWidth();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w * (0.9f - 0.2f * i), 50, 0));
		// Gives the pager's settle animation time to end before the page is read.
		idle(1000);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, indicator.getCurrentItem());
	}

	@Test
	public void backToTopAppearsOnScrollAndReturnsToTheTop() throws Exception {
		openSeekTab();
		waitUntil("the followed tags", () -> gridWords().equals(DEFAULT));
		View backTop = seek.findViewById(R.id.back_top_button);
		assertEquals(View.GONE, backTop.getVisibility());
		// Scrolling the grid by 400 pixels shows the back-to-top button; its click returns to
		// position 0 and hides it again.
		grid().scrollListBy(400);
		assertEquals(View.VISIBLE, backTop.getVisibility());
		backTop.performClick();
		idle(0);
		assertEquals(0, grid().getFirstVisiblePosition());
		assertEquals(View.GONE, backTop.getVisibility());
	}

	@Test
	public void aFailedLoadShowsTheErrorViewAndTheDelayedReloadLoadsAgain() throws Exception {
		ProxySelector system = ProxySelector.getDefault();
		// Through a closed port every request fails.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 1)));
		try {
			openSeekTab();
			View error = seek.findViewById(R.id.load_error_container);
			waitUntil("the error view", () -> error.getVisibility() == View.VISIBLE);
		} finally {
			ProxySelector.setDefault(system);
		}
		// Seven seconds after the error the grid is still empty, but by eight the delayed reload
		// has brought back the default tags.
		idle(7000);
		assertTrue(gridWords().isEmpty());
		idle(1000);
		waitUntil("the reloaded tags", () -> gridWords().equals(DEFAULT));
		assertEquals(View.VISIBLE, seek.findViewById(R.id.content_container).getVisibility());
	}

	@Test
	public void theScreenMadeAgainKeepsItsErrorView() throws Exception {
		openSeekTab();
		android.support.v4.app.Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(MainActivity.SEEK_FRAGMENT_TAG);
		// Detaching and attaching the fragment rebuilds its view, which must still hold the error
		// view with its retry button.
		main.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(fragment.getView().findViewById(R.id.load_error_container).findViewById(R.id.error_view_retry) != null);
	}

	private static void touch(View grid, int action, View cell) {
		long t = SystemClock.uptimeMillis();
		// The event lands on the cell's centre in the grid's coordinates, with down and event time
		// equal.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell.getLeft() + cell.getWidth() / 2f,
				cell.getTop() + cell.getHeight() / 2f, 0));
	}

	private SeekChannelActivity openChannels() throws Exception {
		openSeekTab();
		waitUntil("the followed tags", () -> gridWords().equals(DEFAULT));
		// Request code 1 is the channel screen's; no screen of the app opens it any more.
		List<Tag> tags = ((SeekNewFragment) main.getSupportFragmentManager().findFragmentByTag("seek_fragment")).getTags();
		// setClass names the channel screen outright as the intent's target.
		main.startActivityForResult(SeekChannelActivity.createIntent(main, null, tags).setClass(main, SeekChannelActivity.class), 1);
		return opened(main, 1, SeekChannelActivity.class);
	}

	@Test
	public void aChannelDraggedToANewPlaceIsSavedAndTheGridFollows() throws Exception {
		SeekChannelActivity channels = openChannels();
		AdapterView<?> mine = list(channels, R.id.seek_channel_mine_grid);
		// Nine followed channels, the default tags, and four others.
		waitUntil("the channels", () -> mine.getChildCount() == 9 && list(channels, R.id.seek_channel_other_grid).getChildCount() == 4);
		// Down on the third cell, a second's wait to lift it, a move to the sixth and an up; the
		// expected order takes index 2 out and puts it back at 5, so a,b,c,d,e,f,g,h,i becomes
		// a,b,d,e,f,c,g,h,i.
		touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(2));
		idle(1000);
		touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(5));
		idle(1000);
		touch(mine, MotionEvent.ACTION_UP, mine.getChildAt(5));
		List<String> moved = new ArrayList<String>(DEFAULT);
		moved.add(5, moved.remove(2));
		back(main, channels, R.id.seek_channel_back);
		// Leaving the channel screen saves the order and shows the saved toast.
		assertEquals(channels.getString(R.string.seek_channel_saved), ShadowToast.getTextOfLatestToast());
		assertEquals(moved, stored());
		waitUntil("the grid in the new order", () -> gridWords().equals(moved));
	}

	@Test
	public void aCancelledDragTakesTheFloatingChannelAway() throws Exception {
		SeekChannelActivity channels = openChannels();
		AdapterView<?> mine = list(channels, R.id.seek_channel_mine_grid);
		waitUntil("the channels", () -> mine.getChildCount() == 9);
		// Shadow.extract gives the window manager's shadow, so the test can count the windows
		// added to it.
		ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(channels.getSystemService(android.content.Context.WINDOW_SERVICE));
		int shown = windows.getViews().size();
		touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(2));
		idle(1000);
		// Holding down on a cell adds one window for the floating channel.
		assertEquals(shown + 1, windows.getViews().size());
		touch(mine, MotionEvent.ACTION_CANCEL, mine.getChildAt(2));
		// Cancelling the touch removes that window, bringing the count back.
		assertEquals(shown, windows.getViews().size());
	}

	@Test
	public void theTagCloudShowsEveryPageOfTagsAndAWordOpensOrFollowsItsTag() throws Exception {
		// Following nothing first means the long click's follow leaves exactly that one word
		// stored.
		follow("[]");
		SampleTagCloud cloud = Robolectric.buildActivity(SampleTagCloud.class).setup().get();
		ViewGroup content = (ViewGroup) cloud.findViewById(android.R.id.content);
		waitUntil("the cloud", () -> content.getChildAt(0) instanceof TagCloudView);
		ViewGroup words = (ViewGroup) content.getChildAt(0);
		// The cloud is expected to show thirteen words.
		assertEquals(13, words.getChildCount());
		TextView word = (TextView) words.getChildAt(0);
		word.performClick();
		// A click starts a screen carrying the word as KEY_WORD; a long click follows the word's
		// tag instead.
		assertEquals(word.getText().toString(), shadowOf(cloud).getNextStartedActivity().getStringExtra("KEY_WORD"));
		word.performLongClick();
		waitUntil("the follow", () -> cloud.getString(R.string.tag_cloud_following, word.getText()).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Collections.singletonList(word.getText().toString()), stored());
	}
}
