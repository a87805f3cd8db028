/*
 * Opens the article screen EnjoyDetail against the test server and checks each of its parts: the
 * article from the server and again from the database offline, the heat button, related stars,
 * keywords, the comments with their pages, praise, new comments and replies, the image browser,
 * the source page, sharing and the refusals without network. Helpers keep the timing under
 * control: open waits until the article view shows, tap lets the looper clock run 500 ms before
 * each click, and stepUntil runs main-thread tasks one at a time so an animation can be caught
 * while it runs. cutNetwork both reports no network and makes the default ProxySelector throw.
 * tearDown settles background work and puts back the saved ProxySelector.
 */
package com.teldanex.miss8.activity;

import static com.teldanex.miss8.AppTestSupport.logIn;
import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.setOnline;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.dao.ArticleContentDao;
import com.teldanex.miss8.dao.BeanDatabase;
import com.teldanex.miss8.fragment.ArticleDetailFragment;
import com.teldanex.miss8.location.bean.*;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.view.watch.PointView;
import com.teldanex.miss8.view.watch.RelationItem;
import com.teldanex.miss8.view.watch.RelationView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The article screen, opened with EnjoyDetail.createIntent as the watch list does, on the stand-in's
 * articles. The stand-in keeps its counts for the whole run: they are compared with those shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EnjoyDetailTest {

	/**
	 * Base of the URLs the server gives for article pages and pictures; the expected base URLs,
	 * picture URLs and file locations are built from it.
	 */
	static final String FILES = "http://api.server.example:7808/files/";
	/**
	 * Counter appended to the id so two calls within the same nanoTime reading still get different
	 * ids.
	 */
	static int users;
	EnjoyDetail activity;
	/**
	 * The default selector when the test instance is made; tearDown restores it and the blocking
	 * selector in one test hands requests on to it.
	 */
	final ProxySelector proxies = ProxySelector.getDefault();

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// ClickGuard keeps an earlier test's last tap, timed on that test's clock: bring it to this one's.
		com.teldanex.miss8.util.ClickGuard.isFastClick();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		ProxySelector.setDefault(proxies);
	}

	/** A user of its own: the stand-in takes one vote a user. */
	static String newUser() {
		// An id such as "article-<nanoTime>-0" serves as both user id and name, so each vote comes
		// from a user who has not voted yet.
		String id = "article-" + System.nanoTime() + "-" + users++;
		logIn(id, id);
		return id;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	EnjoyDetail open(String articleId) throws Exception {
		// The intent the watch list builds, with type "article" and 0.
		activity = start(EnjoyDetail.class, EnjoyDetail.createIntent(getApplication(), articleId, "article", 0));
		// The article view turns visible once the article is shown; tests that expect a failure
		// start the screen themselves, since this wait would time out.
		waitUntil("the article", () -> view(R.id.sl_photo).getVisibility() == View.VISIBLE);
		return activity;
	}

	/** Drops the article from the database, so it comes from the server. */
	static void forget(String articleId) {
		// With the stored row gone, the next open has to fetch the article from the server.
		BeanDatabase.getInstance().delete(DBArticleContent.class, "id=?", new String[] { articleId });
	}

	/** No network: the phone says so and no request gets out. */
	static void cutNetwork() {
		setOnline(false);
		// A request that asks the default selector for a proxy fails with this exception, so
		// nothing reaches the server even if the app skips its own network check.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				throw new IllegalStateException("no network");
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	static ShadowLooper looper() {
		return shadowOf(Looper.getMainLooper());
	}

	View view(int id) {
		return activity.findViewById(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	String text(int id) {
		// Looks up from the decor view so views inside the screen's fragments are found too.
		return text(activity.getWindow().getDecorView(), id);
	}

	int number(int id) {
		// A count that is not a number throws NumberFormatException, which fails the test.
		return Integer.parseInt(text(id));
	}

	Intent started() {
		// Null when nothing was started; the offline test relies on that.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A tap half a second after the last (ClickGuard drops quicker ones). */
	static void tap(View v) {
		// Advancing the looper clock runs what is due and puts 500 ms between this click and the
		// last one, as ClickGuard times them.
		looper().idleFor(Duration.ofMillis(500));
		v.performClick();
		looper().idle();
	}

	void tap(int id) {
		tap(view(id));
	}

	/** A finger's tap, down and up: a view that is not clickable lets it pass. */
	static void press(View v) {
		long t = SystemClock.uptimeMillis();
		// Touch events at (1,1) inside the view, the up 50 ms after the down; unlike tap, no time
		// passes first, so two presses in a row come close together.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		looper().idle();
	}

	WebView page() {
		return (WebView) view(R.id.enjoydetail_webview);
	}

	ViewGroup newComments() {
		return (ViewGroup) view(R.id.new_l);
	}

	boolean showing(String fragmentTag) {
		// Throws if no fragment has that tag, so it is only asked for fragments the screen has
		// already added.
		return activity.getSupportFragmentManager().findFragmentByTag(fragmentTag).isVisible();
	}

	void showComments() throws Exception {
		tap(R.id.enjoydetail_bottom_imageview_commentdetail);
		waitUntil("the comments", () -> newComments().getChildCount() > 0);
	}

	/** Runs main-thread tasks one at a time: an idle runs an animation (and what follows it) to its end. */
	static void stepUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Runs one task at a time while there is work; when the main looper is idle it sleeps 10
		// ms of real time for background answers, and gives up after 10 s.
		while (!condition.call() && System.currentTimeMillis() < end) {
			if (looper().isIdle())
				Thread.sleep(10);
			else
				looper().runOneTask();
		}
		// Checked once more so a timeout fails with the message naming what was awaited.
		assertTrue("timed out waiting for " + what, condition.call());
	}

	static Comment stored(String articleId, String commentId) {
		// Reads the comments straight from the server on the test thread; null means no comment
		// has that id.
		for (Comment c : new ArticleApi().getComments("article", articleId, "2", CommonRequestParam.getCRP()).getData())
			if (c.getCommentId().equals(commentId))
				return c;
		return null;
	}

	static int storedHeat(String articleId) {
		// The heat the server has stored for the article, independent of what the screen shows.
		return new ArticleApi().fetchArticle(articleId, CommonRequestParam.getCRP()).getData().getHeadCount();
	}

	/** The text a view draws. */
	static String drawnText(View v) {
		StringBuilder drawn = new StringBuilder();
		// The canvas records each drawText(String, float, float, Paint) call instead of drawing
		// it, each text followed by '|'; other drawText overloads are not recorded.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text).append('|');
			}
		});
		return drawn.toString();
	}

	/** A finger dragged from right to left across the view. */
	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// Starts at 90% of the width at mid height: for a 1000 px wide view, down at x 900.
		float y = v.getHeight() / 2f, x = v.getWidth() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x / 10, y, 0));
	}

	/** Writes text in the comment or reply screen, sends it, and hands its result back to the article. */
	void post(IntentForResult opened, Class<? extends Activity> screen, String comment) throws Exception {
		// Built from the intent EnjoyDetail started for a result, so the writer has the article's
		// extras.
		Activity writer = start(screen, opened.intent);
		((TextView) writer.findViewById(R.id.enjoydetailcomment_edittext_comment)).setText(comment);
		writer.findViewById(R.id.enjoydetailcomment_imageview_send).performClick();
		// The writer finishes only after the server has taken the comment, so this waits for the
		// post.
		waitUntil("the comment posted", writer::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Hands the writer's result code and data to EnjoyDetail as the framework would on return.
		shadowOf(activity).receiveResult(opened.intent, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
	}

	@Test
	public void showsTheArticleAndReadsItAgainOffline() throws Exception {
		// Forgotten and online, so the first open fetches the article from the server and stores
		// it.
		forget("a1001");
		setOnline(true);
		open("a1001");
		String html = shadowOf(page()).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h1>林安然新剧《春山行》开机，周子墨探班送上祝福</h1><p>5月6日，林安然主演"));
		assertEquals(FILES + "article-a1001.html", shadowOf(page()).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals(FILES + "article-a1001.html", text(R.id.enjoydetail_title_textview_filelocation));
		// The loaded page is given its pictures, the large ones on wifi.
		shadowOf(page()).getWebViewClient().onPageFinished(page(), FILES + "article-a1001.html");
		assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith("javascript:disImg('1','{\"url\":\"" + FILES + "article-a1001-2.png\""));
		activity.finish();

		// The second open cannot reach the server, so the same HTML and file location must come
		// from the database.
		cutNetwork();
		open("a1001");
		assertEquals(html, shadowOf(page()).getLastLoadDataWithBaseURL().data);
		assertEquals(FILES + "article-a1001.html", text(R.id.enjoydetail_title_textview_filelocation));
	}

	@Test
	public void offWifiAnArticleWithoutSmallCopiesShowsItsPictures() throws Exception {
		// The first open stores the article; its small copies are then cleared and the network set
		// to mobile, so the full picture URL is expected.
		open("a1003").finish();
		DBArticleContent stored = ArticleContentDao.getInstance().queryById("a1003");
		stored.setThumb_image(null);
		ArticleContentDao.getInstance().update(stored, "thumb_image");
		ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		open("a1003");
		shadowOf(page()).getWebViewClient().onPageFinished(page(), FILES + "article-a1003.html");
		assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith("javascript:disImg('2','{\"url\":\"" + FILES + "article-a1003-1.png\""));
	}

	@Test
	public void anArticleTheServerDoesNotHaveShowsTheError() throws Exception {
		forget("a9999");
		// Started directly, since open would wait for an article view that never shows.
		activity = start(EnjoyDetail.class, EnjoyDetail.createIntent(getApplication(), "a9999", "article", 0));
		waitUntil("the toast", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, view(R.id.sl_photo).getVisibility());
	}

	@Test
	public void theHeatButtonAddsOneHeatOnce() throws Exception {
		// A fresh user, since the server takes one vote a user and keeps votes for the whole run.
		newUser();
		open("a1006");
		int shown = number(R.id.tv_count);
		// The shown and stored counts are read before the tap and each is expected to rise by
		// exactly one.
		int stored = storedHeat("a1006");
		tap(R.id.rl_headline);
		// A plain idle would run the +1 animation to its end, so tasks are stepped until it is
		// showing and animated.
		stepUntil("the +1", () -> view(R.id.tv_one).getVisibility() == View.VISIBLE && view(R.id.tv_one).getAnimation() != null);
		// 100 ms more of looper time is expected to end the animation and hide the +1.
		looper().idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, view(R.id.tv_one).getVisibility());
		assertEquals(shown + 1, number(R.id.tv_count));
		assertEquals(stored + 1, storedHeat("a1006"));
		activity.finish();

		open("a1006");
		// On reopening, the count is kept, the button takes no more taps and shows the finishback
		// picture.
		assertEquals(shown + 1, number(R.id.tv_count));
		assertFalse(view(R.id.rl_headline).isClickable());
		assertEquals(R.drawable.finishback, shadowOf(((ImageView) view(R.id.iv_top)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theRelatedStarsOpenTheScrabbleTabOnTheArticlesStar() throws Exception {
		open("a1001");
		waitUntil("the related stars", () -> view(R.id.rl).getVisibility() == View.VISIBLE);
		View relations = view(R.id.relation_view);
		// The star's name is drawn only after its picture has loaded, so this waits on the drawn
		// text.
		waitUntil("the star's picture", () -> drawnText(relations).contains("林安然"));
		for (String relation : new String[] { "夫妻", "搭档", "同学", "师徒" })
			assertTrue(drawnText(relations).contains(relation));
		// MainActivity.newIntent(context, star): MainActivityTest shows the scrabble tab take it.
		tap(R.id.relation_view);
		Intent opened = started();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("com.teldanex.miss8.ARTICLE_SCRABBLE", opened.getAction());
		// The intent carries the scrabble action and the first related star, id 1.
		assertEquals(1, ((Star) opened.getSerializableExtra("SelectedStar")).getStarId());
	}

	@Test
	public void theRelatedStarsTakeAnyOrderAndANewListOrSizeReplacesTheOld() {
		RelationView stars = new RelationView(getApplication());
		// The view is used on its own, so it is laid out by hand before items are set.
		stars.layout(0, 0, 300, 300);
		stars.setItems(new java.util.ArrayList<RelationItem>(java.util.Arrays.asList(new RelationItem("乙", "搭档", null, 2, null),
				new RelationItem("甲", "夫妻", null, 1, null))));
		stars.setItems(java.util.Collections.singletonList(new RelationItem("丙", "同学", null, 1, null)));
		stars.addItem(new RelationItem("丁", "师徒", null, 3, null));
		// Only the second list and the added item are drawn, the second list first, and the
		// relation labels are the only text drawn.
		assertEquals("同学|师徒|", drawnText(stars));
		// Laid out larger, the placeholders are drawn at their own 100 px again.
		stars.layout(0, 0, 800, 800);
		List<Integer> widths = new java.util.ArrayList<Integer>();
		stars.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				widths.add(bitmap.getWidth());
			}
		});
		// After the larger layout, at least one picture is drawn 100 px wide.
		assertTrue(widths.contains(100));
	}

	@Test
	public void aKeywordOpensItsArticles() throws Exception {
		open("a1001");
		ViewGroup chips = (ViewGroup) view(R.id.tag_ll);
		// Three keyword chips; the second one's text is the keyword it opens.
		assertEquals(3, chips.getChildCount());
		View chip = chips.getChildAt(1).findViewById(R.id.keyword1);
		assertEquals("春山行", ((TextView) chip).getText().toString());
		tap(chip);
		Activity seek = start(SeekDetailActivity.class, started());
		assertEquals("春山行", text(seek.getWindow().getDecorView(), R.id.seek_detail_title));
		ListView list = (ListView) seek.findViewById(R.id.seek_detail_list);
		// The search screen loads the keyword's articles in the background: one article, a1001
		// itself.
		waitUntil("the keyword's articles", () -> list.getAdapter().getCount() == 1);
		assertEquals("a1001", ((Article) list.getAdapter().getItem(0)).getArticleId());
	}

	@Test
	public void aLongCommentWrapsInsideItsBubbleAroundTheBubblesMiddle() throws Exception {
		open("a1001");
		showComments();
		PointView points = (PointView) view(R.id.vpoint);
		points.setTextArray("A long comment that takes more than one line of its bubble to say what it says, and goes on to say it all once again in other words");
		// In drawing order: { 0, top, width, height } for a bubble, { 1, width, baseline } for a line.
		List<float[]> drawn = new java.util.ArrayList<float[]>();
		points.draw(new Canvas(Bitmap.createBitmap(points.getWidth(), points.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(new float[] { 0, top, bitmap.getWidth(), bitmap.getHeight() });
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(new float[] { 1, paint.measureText(text), y });
			}
		});
		// The bubble is drawn first; the lines of text follow it.
		float[] bubble = drawn.get(0);
		int lines = 1;
		while (drawn.get(lines)[0] == 1)
			assertTrue(drawn.get(lines++)[1] <= bubble[2] - 20);
		// lines > 2 means the comment took at least two lines.
		assertTrue(lines > 2);
		// The first baseline sits at the bubble's middle: top 40 and height 201 give 40 + 100 =
		// 140, within half a pixel.
		assertEquals(bubble[1] + (int) bubble[3] / 2, drawn.get(1)[2], 0.5f);
	}

	@Test
	public void theCommentsLoadPageByPageAndToggleWithTheArticle() throws Exception {
		open("a1001");
		showComments();
		// With the comments shown the article fragment is hidden, and the first page holds 5 new
		// comments.
		assertFalse(showing("articleInfo"));
		assertTrue(drawnText(view(R.id.vpoint)).contains("期待古装扮相"));
		waitUntil("the hot comments", () -> ((ViewGroup) view(R.id.hot_l)).getChildCount() > 0);
		assertEquals(5, newComments().getChildCount());
		int total = new ArticleApi().getComments("article", "a1001", "2", CommonRequestParam.getCRP()).getTotalNo();
		// Each tap on "more" must add rows while fewer than the server's total are shown, so the
		// loop ends or fails rather than running on.
		while (!text(R.id.new_more).equals(activity.getString(R.string.comment_new_nomore))) {
			int shown = newComments().getChildCount();
			assertTrue(shown < total);
			tap(R.id.new_more);
			waitUntil("more comments", () -> newComments().getChildCount() > shown);
		}
		assertEquals(total, newComments().getChildCount());
		// Once all are shown, "more" shows the no-more text and takes no taps.
		assertFalse(view(R.id.new_more).isClickable());

		// The same button switches back to the article.
		tap(R.id.enjoydetail_bottom_imageview_commentdetail);
		assertTrue(showing("articleInfo"));
		assertFalse(showing("commentlist"));
	}

	@Test
	public void aSecondTapWhileTheCommentsOrTheirNextPageLoadIsHarmless() throws Exception {
		open("a1001");
		// The comment button twice, before the screen has switched.
		view(R.id.enjoydetail_bottom_imageview_commentdetail).performClick();
		view(R.id.enjoydetail_bottom_imageview_commentdetail).performClick();
		waitUntil("the comments", () -> newComments().getChildCount() > 0);
		assertTrue(showing("commentlist"));
		// "More" twice, while the server has not answered yet.
		int shown = newComments().getChildCount();
		CountDownLatch answer = new CountDownLatch(1);
		// Each request waits in the selector until the latch opens, so both presses below come
		// while the first page request is open.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				try {
					answer.await();
				} catch (InterruptedException e) {
				}
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		press(view(R.id.new_more));
		press(view(R.id.new_more));
		// Opening the latch lets the held requests go on to the saved selector.
		answer.countDown();
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Real time passes until the pool has no running or queued task.
		while (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty())
			Thread.sleep(10); // what was asked is fetched before any of it is handled
		settle();
		assertTrue(newComments().getChildCount() > shown);
		// Each row's tag must be unique, so no page was added twice.
		Set<Object> rows = new HashSet<>();
		for (int i = 0; i < newComments().getChildCount(); i++)
			assertTrue("a comment twice", rows.add(newComments().getChildAt(i).getTag()));
	}

	@Test
	public void praisingACommentAddsOneWithTheAnimation() throws Exception {
		// A fresh user, so the praise counts.
		newUser();
		open("a1002");
		showComments();
		View row = newComments().getChildAt(0);
		int shown = Integer.parseInt(text(row, R.id.tv_praise));
		row.findViewById(R.id.iv_praise).performClick();
		// Stepped like the heat button, to catch the +1 while it animates.
		stepUntil("the +1", () -> view(R.id.tv_addone).getVisibility() == View.VISIBLE && view(R.id.tv_addone).getAnimation() != null);
		looper().idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, view(R.id.tv_addone).getVisibility());
		assertEquals(shown + 1, Integer.parseInt(text(row, R.id.tv_praise)));
		// The server's stored praise count for that comment must also be one higher.
		assertEquals(shown + 1, stored("a1002", (String) row.getTag()).getPraiseCount());
	}

	@Test
	public void aNewCommentOpensTheCommentsWithItOnTop() throws Exception {
		logIn("u202", "小林子"); // the author shown is the user's name on the server
		open("a1004");
		int count = number(R.id.tv_comment_count);
		tap(R.id.enjoydetail_bottom_edittext_comment);
		// The text is sent with spaces at both ends; the comment shown on top is expected trimmed.
		post(shadowOf(activity).getNextStartedActivityForResult(), EnjoydetailComment.class, "  顾北辰加油  ");
		waitUntil("the comments", () -> showing("commentlist") && newComments().getChildCount() > 0);
		assertEquals("顾北辰加油", text(newComments().getChildAt(0), R.id.textview1));
		assertEquals("小林子", text(newComments().getChildAt(0), R.id.name));
		assertEquals(count + 1, number(R.id.tv_comment_count));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		open("a1004");
		tap(R.id.enjoydetail_bottom_edittext_comment);
		Activity writer = start(EnjoydetailComment.class, shadowOf(activity).getNextStartedActivityForResult().intent);
		((TextView) writer.findViewById(R.id.enjoydetailcomment_edittext_comment)).setText("   ");
		writer.findViewById(R.id.enjoydetailcomment_imageview_send).performClick();
		assertEquals("请输入评论！！！", ShadowToast.getTextOfLatestToast());
		// A text of spaces alone is refused with a toast and the writer stays open.
		assertFalse(writer.isFinishing());
	}

	@Test
	public void aReplyPostsAndShowsOnTop() throws Exception {
		logIn("u204", "横店路人");
		open("a1005");
		showComments();
		int count = number(R.id.tv_comment_count);
		View row = newComments().getChildAt(0);
		int replies = Integer.parseInt(text(row, R.id.tv_reply));
		// The reply screen starts with the quote "|| @name:text" of the replied comment.
		String quote = "|| @" + text(row, R.id.name) + ":" + text(row, R.id.textview1);
		row.findViewById(R.id.iv_reply).performClick();
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		Activity replier = start(ResponseEnjoydetailComment.class, opened.intent);
		assertEquals(quote, text(replier.getWindow().getDecorView(), R.id.enjoydetailcomment_edittext_comment));
		replier.findViewById(R.id.enjoydetailcomment_imageview_send).performClick();
		// Sending the quote alone is refused like an empty comment.
		assertEquals("请输入评论！！！", ShadowToast.getTextOfLatestToast()); // the quote alone

		post(opened, ResponseEnjoydetailComment.class, quote + " 说得对");
		assertEquals(quote + " 说得对", text(newComments().getChildAt(0), R.id.textview1));
		assertEquals("横店路人", text(newComments().getChildAt(0), R.id.name));
		assertEquals(count + 1, number(R.id.tv_comment_count));
		// Besides the new row, the replied comment's reply count on the server rises by one.
		assertEquals(replies + 1, stored("a1005", (String) row.getTag()).getCommentCount());
	}

	@Test
	public void theImageBrowserSwipesThroughThePicturesAndSavesTheShownOne() throws Exception {
		open("a1002");
		// A tap on a large picture calls the page's bridge.
		((ArticleDetailFragment) shadowOf(page()).getJavascriptInterface("imagelistner")).openImageBrowser("0");
		Activity browser = start(ImageShowActivity.class, started());
		View root = browser.getWindow().getDecorView();
		// Three pictures; after the swipe the second is shown.
		assertEquals("1/3", text(root, R.id.page_number));
		swipeLeft(root.findViewById(R.id.image_pager));
		assertEquals("2/3", text(root, R.id.page_number));
		browser.findViewById(R.id.download_button).performClick();
		waitUntil("the picture saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
		// The toast's first 7 characters are its fixed text, the rest is the saved file's path.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring(7));
		assertEquals("article-a1002-2.png", saved.getName());
		// The saved picture must match the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/article-a1002-2.png")), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void theOriginalPageOpensInWebActivity() throws Exception {
		open("a1003");
		tap(R.id.watchsource1);
		Activity web = start(WebActivity.class, started());
		WebView page = (WebView) web.findViewById(R.id.wv_webview);
		assertEquals(FILES + "article-a1003.html", shadowOf(page).getLastLoadedUrl());
		// A link in the page opens in it.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, FILES + "article-a1001.html"));
	}

	@Test
	public void sharingSendsTheArticleWithItsPicture() throws Exception {
		open("a1004").finish();
		// The first open stores the article, so the second reads it from the database.
		open("a1004"); // now from the database
		tap(R.id.enjoydetail_bottom_imageview_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_board_weixin).performClick();
		looper().idle();
		assertEquals(activity.getString(R.string.me_share_ok), ShadowToast.getTextOfLatestToast());
		// The share call is checked through its last "UMShare" log entry: platform, title twice,
		// share link and thumbnail URL.
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("UMShare");
		assertEquals("share to WEIXIN: 顾北辰综艺首秀，与江小鱼搭档闯关 | 顾北辰综艺首秀，与江小鱼搭档闯关 | http://api.relay.example:8808"
				+ "/share/article/a1004 | " + FILES + "article-a1004-1-thumb.png", shares.get(shares.size() - 1).msg);
	}

	@Test
	public void withoutNetworkWhatNeedsItIsRefused() throws Exception {
		open("a1002");
		cutNetwork();
		// Each action refuses with its own toast text, and none starts a screen.
		tap(R.id.rl_headline);
		assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
		tap(R.id.watchsource1);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		tap(R.id.enjoydetail_bottom_edittext_comment);
		assertEquals(activity.getString(R.string.tost_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertNull(started());

		// An article never stored cannot open offline: the error toast shows and the article view
		// stays gone.
		forget("a1003"); // never read
		activity = start(EnjoyDetail.class, EnjoyDetail.createIntent(getApplication(), "a1003", "article", 0));
		waitUntil("the toast", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, view(R.id.sl_photo).getVisibility());
	}
}
