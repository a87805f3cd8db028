/*
 * Plays whole rounds of GameActivity under Robolectric with native graphics. Each test logs in,
 * fetches a round's GameBeginData from the test server, starts the activity with it and keeps
 * drawing GameView frames so its clock-driven logic moves on. Helpers read and write GameView's
 * private fields by reflection, map board coordinates to screen pixels through its camera, and
 * feed it made-up touch events. Tests then check node flags, coin totals and the result panel.
 * startRound must log in before the request and must build the intent only after the round data
 * arrives; closeRound destroys the activity and clears the session so each test starts fresh.
 */
package com.zentelio.discover;

import static com.teldanex.miss8.AppTestSupport.logIn;
import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.engine.utils.XCamera;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ApiClient;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.data.LoginSessionManager;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.zentelio.discover.module.BaseNode;
import com.zentelio.discover.module.GameBeginData;
import com.zentelio.discover.module.TuPuNode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * Plays rounds of the scrabble game: GameActivity started with the intent the scrabble tab builds,
 * on a round from the stand-in server. GameView redraws itself forever, so frames are drawn here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	// Star 1 of the stand-in's data: 2 and 5 are shown around it, 3 and 4 hidden.
	private static final Star ROOT = new Star(1, "林安然", "http://api.server.example:7808/img/star/1.png");

	/**
	 * The fetched round; every coin assertion counts from its initial coins, reward and hint
	 * price.
	 */
	private GameBeginData data;
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GameView view;
	/**
	 * Draws into screen, whose pixels the first test reads back.
	 */
	private Canvas canvas;
	private Bitmap screen;

	@BeforeClass
	public static void startServer() {
		// Runs once for the class, before any login or request reaches the server.
		StandInServer.start();
	}

	@Before
	public void startRound() throws Exception {
		logIn("u201", "春山迷"); // the stand-in's QQ user
		// Holds the GameBeginData or a String marker; it stays null until a callback runs, which
		// is what waitUntil polls. The one-slot array lets the anonymous callback hand its result
		// back to this method.
		final Object[] reply = new Object[1];
		ApiClient.requestGameData(ROOT, new ServerRequests.ResponseCallback<GameBeginData>() {
			public void onPostSuccess(ResponseObject<GameBeginData> r) {
				reply[0] = r.getData();
			}

			public void onPostError(ResponseObject<GameBeginData> r) {
				reply[0] = "error";
			}

			public void onCanceled(ResponseObject<GameBeginData> r) {
				reply[0] = "canceled";
			}
		});
		waitUntil("the round", () -> reply[0] != null);
		// When the request failed, the slot holds a String and this cast throws, so setup fails
		// there.
		data = (GameBeginData) reply[0];
		controller = Robolectric.buildActivity(GameActivity.class,
				GameActivity.obtainIntentWithExtras(RuntimeEnvironment.getApplication(), ROOT, data)).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(R.id.game_view);
		// setup() has already laid the view out, so its width and height are real here.
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		// Draws the first 100 ms so node positions and pixels exist before any test reads them.
		frames(100);
	}

	/** The next round gets a fresh Box2D world, as it does when the game's screen closes. */
	@After
	public void closeRound() throws Exception {
		// Tears the activity down in lifecycle order; settle then lets queued work finish before
		// the session is cleared.
		controller.pause().stop().destroy();
		settle();
		LoginSessionManager.getInstance().clear();
	}

	/** Draws frames for ms of real time (GameView times its frames by the wall clock). */
	private void frames(long ms) throws InterruptedException {
		// The do-while draws at least one frame even for ms 0. Each pass draws, runs the main
		// looper's due tasks, then sleeps 15 ms, so 100 ms gives about six or seven frames.
		long end = System.currentTimeMillis() + ms;
		do {
			view.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(15);
		} while (System.currentTimeMillis() < end);
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		// A renamed field throws NoSuchFieldException here; the unchecked cast means a wrong T
		// fails only where the value is used.
		Field f = GameView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(view);
	}

	private void set(String name, Object value) throws Exception {
		Field f = GameView.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(view, value);
	}

	private TuPuNode node(int starId) throws Exception {
		// Linear search by star id; returns null for a star not on the board, which the
		// graph-growth test polls for.
		List<TuPuNode> nodes = get("star_list");
		for (TuPuNode node : nodes)
			if (node.getModel().getStarId() == starId)
				return node;
		return null;
	}

	private int screenX(BaseNode node) throws Exception {
		XCamera camera = get("camera");
		// Board x times zoom, plus half the view's width, plus the camera offset. For example, x
		// -100, zoom 0.5, width 480 and offset 0 give -50 + 240 = 190.
		return (int) (node.x * camera.zoom + view.getWidth() / 2 + camera.position.x);
	}

	private int screenY(BaseNode node) throws Exception {
		XCamera camera = get("camera");
		return (int) (node.y * camera.zoom + view.getHeight() / 2 + camera.position.y);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and meta state is 0; the event goes straight to
		// onTouchEvent and skips dispatch.
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps a star; its click fires 300 ms later, when no second tap came. */
	private void tapStar(int starId) throws Exception {
		TuPuNode node = node(starId);
		touch(MotionEvent.ACTION_DOWN, screenX(node), screenY(node));
		touch(MotionEvent.ACTION_UP, screenX(node), screenY(node));
		// Moves the main looper's clock on 300 ms so the delayed single-tap click runs; the frames
		// after it let the guess panel open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		frames(600);
	}

	/** Taps a button of the board (buttons sit in screen pixels). */
	private void tapButton(BaseNode button) throws Exception {
		// Button coordinates are used as they are, with no camera mapping.
		touch(MotionEvent.ACTION_DOWN, (int) button.x, (int) button.y);
		touch(MotionEvent.ACTION_UP, (int) button.x, (int) button.y);
		// The guess buttons fold back one after another, in up to 0.6 s.
		frames(800);
	}

	/** A button of the guess panel: 0 to 2 the names, 3 the answer button. */
	private BaseNode guess(int i) throws Exception {
		// The type witness is needed because T can't be inferred when the result is indexed at
		// once.
		return this.<BaseNode[]> get("button_guess")[i];
	}

	private int coins() throws Exception {
		return (Integer) get("coins_user_total");
	}

	@Test
	public void roundShowsTheStarWithItsRelationsAndHiddenOnesAsTheCrow() throws Exception {
		List<TuPuNode> nodes = get("star_list");
		// One root node plus one node for each entry of the round's game data.
		assertEquals(1 + data.getGameData().size(), nodes.size());
		assertTrue(node(1).is_root_node);
		assertFalse(node(2).hidden);
		assertFalse(node(5).hidden);
		assertTrue(node(3).hidden);
		assertTrue(node(4).hidden);
		TuPuNode hidden = node(3);
		// The crow (a black disc) fills the top of a hidden star's frame.
		assertEquals(Color.rgb(20, 20, 20), screen.getPixel(screenX(hidden), screenY(hidden) - 10) | 0xff000000);
		assertEquals(data.getUserInitCoins(), coins());
		// The round's coins are the user's golds, which the me tab shows.
		assertEquals(ServerRequests.requestUserInfo("u201").data.getGolds(), data.getUserInitCoins());
		// The coin count sits on the board, level with its icon.
		BaseNode icon = get("text_coin_before"), count = get("text_coin");
		// The count's y is the icon's y plus half of its half-height, i.e. a quarter of its
		// height.
		assertEquals(icon.y + icon.height_half / 2f, count.y, 0.01f);
	}

	@Test
	public void rightGuessRevealsAndRewardsWrongGuessMarksTheStar() throws Exception {
		tapStar(3);
		assertTrue(((BaseNode) get("panel_guess")).visible);
		int right = (Integer) get("right_choice");
		tapButton(guess(right));
		assertFalse(node(3).hidden);
		assertFalse(node(3).guessed_wrong);
		assertEquals(data.getUserInitCoins() + data.getCoinsWhenRight(), coins());

		tapStar(4);
		right = (Integer) get("right_choice");
		// Picks a name button other than the right one among 0 to 2; for example, right 2 gives 0.
		tapButton(guess((right + 1) % 3));
		assertTrue(node(4).guessed_wrong);
		// A wrong guess leaves the total at the initial coins plus the earlier reward.
		assertEquals(data.getUserInitCoins() + data.getCoinsWhenRight(), coins());
	}

	@Test
	public void answerButtonRevealsTheStarForItsPrice() throws Exception {
		// The board zoomed out: the coin effect still rises from the star on screen (star 4 is left of
		// the centre).
		((XCamera) get("camera")).zoom = 0.5f;
		tapStar(4);
		tapButton(guess(3));
		BaseNode yes = get("button_yes");
		assertTrue(yes.visible);
		tapButton(yes);
		assertFalse(node(4).hidden);
		assertEquals(data.getUserInitCoins() - data.getCoinsWhenHint(), coins());
		assertEquals(1, (int) (Integer) get("directlyBuyTimes"));
		// A 2-pixel tolerance absorbs the float-to-int truncation in screenX.
		assertEquals(screenX(node(4)), ((BaseNode) get("coin_effect_1")).x, 2);
	}

	@Test
	public void answerWithTooFewCoinsShowsCoinsNotEnough() throws Exception {
		set("coins_user_total", data.getCoinsWhenHint() - 1);
		tapStar(3);
		tapButton(guess(3));
		tapButton((BaseNode) get("button_yes"));
		assertTrue(node(3).hidden);
		assertTrue(((BaseNode) get("text_notice_coin_not_enough")).visible);
	}

	@Test
	public void tappingARevealedStarGrowsTheGraph() throws Exception {
		tapStar(2);
		// Star 7 only appears after the server answers, so frames are drawn for up to 5 s until it
		// does.
		long end = System.currentTimeMillis() + 5000;
		while (node(7) == null && System.currentTimeMillis() < end)
			frames(50);
		// Star 2's relations: 6 (hidden) and 7 are new, 1 is already on the board.
		assertNotNull(node(7));
		assertTrue(node(6).hidden);
		assertEquals(node(2), node(7).getFatherNode());
		assertTrue(node(2).is_father_node);
	}

	@Test
	public void panFlingAndPinchMoveTheCameraAndDragMovesAStar() throws Exception {
		XCamera camera = get("camera");
		float x = camera.position.x;
		// A pan on the empty board below the stars.
		touch(MotionEvent.ACTION_DOWN, 40, 400);
		touch(MotionEvent.ACTION_MOVE, 80, 400);
		touch(MotionEvent.ACTION_MOVE, 120, 400);
		assertTrue(camera.position.x > x);
		// Released at once after a quick move: a fling keeps the camera going.
		touch(MotionEvent.ACTION_MOVE, 160, 400);
		touch(MotionEvent.ACTION_UP, 160, 400);
		// Taken after release, so any further rise in x comes only from the fling.
		float afterRelease = camera.position.x;
		frames(200);
		assertTrue(camera.position.x > afterRelease);

		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[0].id = 0;
		props[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 100; at[0].y = 420; at[1].x = 140; at[1].y = 420;
		// Pinch: pointer 0 goes down first, then pointer 1 through POINTER_DOWN with its index
		// shifted into the action bits. Moving pointer 1 from 140 to 220 widens the spread from 40
		// to 120 pixels, three times, and the test expects zoom above 1.5.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		at[1].x = 220;
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		frames(100);
		assertTrue("zoom " + camera.zoom, camera.zoom > 1.5f);
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		touch(MotionEvent.ACTION_UP, 100, 420);

		TuPuNode star = node(5);
		// The star is dragged 60 pixels up; its board y must fall by more than 10.
		float before = star.y;
		int sx = screenX(star), sy = screenY(star);
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		touch(MotionEvent.ACTION_MOVE, sx, sy - 30);
		touch(MotionEvent.ACTION_MOVE, sx, sy - 60);
		frames(300);
		touch(MotionEvent.ACTION_UP, sx, sy - 60);
		assertTrue(star.y < before - 10);
	}

	@Test
	public void countdownEndPostsTheResultAndShowsIt() throws Exception {
		tapStar(4);
		tapButton(guess(((Integer) get("right_choice") + 1) % 3));
		set("time_game", 0.01f);
		long end = System.currentTimeMillis() + 5000;
		View panel = activity.findViewById(R.id.game_result_panel);
		while (panel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end)
			frames(50);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// With no right guess, the rate and the coins won are both 0; the total shown is the
		// user's golds as the server reports them after the post.
		assertEquals(activity.getString(R.string.game_result_rate, 0),
				((TextView) activity.findViewById(R.id.game_result_rate)).getText().toString());
		assertEquals(activity.getString(R.string.game_result_coins, 0, ServerRequests.requestUserInfo("u201").data.getGolds()),
				((TextView) activity.findViewById(R.id.game_result_coins)).getText().toString());
		ListView wrong = (ListView) activity.findViewById(R.id.game_result_wrong_stars);
		// Only star 4 was guessed wrong, so it is the list's single entry.
		assertEquals(1, wrong.getAdapter().getCount());
		assertEquals("顾北辰", ((Star) wrong.getAdapter().getItem(0)).getStarName());
	}

	@Test
	public void exitDialogLeavesWithoutPosting() throws Exception {
		// A back press shows the exit hint on the board instead of finishing at once.
		activity.onBackPressed();
		frames(50);
		assertTrue(((BaseNode) get("text_notice_exit_hint")).visible);
		tapButton((BaseNode) get("button_yes"));
		assertTrue(activity.isFinishing());
		// The activity finishes without the result panel ever being shown.
		assertEquals(View.GONE, activity.findViewById(R.id.game_result_panel).getVisibility());
	}
}
