/*
 * Runs a timed star-guessing game on one Android view that draws a graph of star nodes in world
 * coordinates under a pannable, zoomable camera, with overlay buttons, panels, a coin counter and
 * a timer in screen coordinates. beginGame resets all state, creates the starting node at the
 * world origin and lays its relations around it. Touches reach overlay actors first, then star
 * nodes, and otherwise the gesture detector, which moves the camera. Tapping a hidden node opens a
 * fan of answer buttons resolved in click(), and tapping a revealed node fetches more relations
 * from the server. onDraw advances physics and the countdown every frame; when time runs out,
 * gameOver submits statistics and endGame clears the graph, so setActivity and beginGame must come
 * before play.
 */
package com.zentelio.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.belnotec.engine.actions.Action;
import com.belnotec.engine.actions.Delay;
import com.belnotec.engine.actions.FadeOut;
import com.belnotec.engine.actions.MoveBy;
import com.belnotec.engine.actions.MoveTo;
import com.belnotec.engine.actions.OnActionCompleted;
import com.belnotec.engine.actions.Parallel;
import com.belnotec.engine.actions.Sequence;
import com.belnotec.engine.utils.LogUtils;
import com.belnotec.engine.utils.Utils;
import com.belnotec.engine.utils.XCamera;
import com.belnotec.engine.utils.XGestureDetector;
import com.belnotec.engine.utils.XInputManager;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.LoadingDialogUtil;
import com.teldanex.miss8.view.ToastUtil;
import com.zentelio.discover.interf.EventListener;
import com.zentelio.discover.module.BaseNode;
import com.zentelio.discover.module.GameBeginData;
import com.zentelio.discover.module.GameData;
import com.zentelio.discover.module.GameResultData;
import com.zentelio.discover.module.GameResultStatistics;
import com.zentelio.discover.module.PanelNode;
import com.zentelio.discover.module.PhysicsMoveBy;
import com.zentelio.discover.module.PhysicsWorld;
import com.zentelio.discover.module.TextButtonNode;
import com.zentelio.discover.module.TuPuConnection;
import com.zentelio.discover.module.TuPuNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements EventListener so TuPuNode taps arrive in singleClick and doubleClick, and
 * ButtonClickListener so every overlay node reports taps to click().
 */
public class GameView extends View implements EventListener, BaseNode.ButtonClickListener {

	/**
	 * The four panel constants are the values showing_panel takes; click() reads it to tell
	 * whether the shared yes button confirms buying an answer or leaving the game.
	 */
	private static final int PANEL_TYPE_COIN_NOT_ENOUGH = 0;
	private static final int PANEL_TYPE_SHOW_RIGHT_ANSWER = 1;
	private static final int PANEL_TYPE_SHOW_EXIT_HINT = 2;
	private static final int PANEL_TYPE_NONE = -1;

	// 世界坐标系
	private XCamera camera;
	/**
	 * Receives the gestures recognised by gesture_detector and changes camera.position and
	 * camera.zoom; the zoom is limited to the range 0.4 to 5.
	 */
	private CameraController camera_controller;
	private XGestureDetector gesture_detector;
	/**
	 * Set in onMeasure and still zero while init runs; the halves put world point (0,0) at the
	 * screen centre, shifted by camera.position.
	 */
	protected float screen_width, screen_height, screen_width_half, screen_height_half;

	private Paint paint_relation;
	private Paint paint_star_name;

	// 资源
	private Bitmap bitmap_bg_notice;
	private Bitmap bitmap_bg_button;

	private Bitmap bitmap_node_background;
	private Bitmap bitmap_node_default;
	private Bitmap bitmap_node_hidden;
	private Bitmap bitmap_node_guess_wrong; // 多选难错误图片

	private DisplayImageOptions image_loader_options;
	private ImageSize image_loader_size;

	/**
	 * The single node that got the last ACTION_DOWN; it alone receives the following moves and the
	 * up event, and it is cancelled and replaced on each new down.
	 */
	private BaseNode touchFocus;

	// 当前正在猜测的节点
	private TuPuNode focus_guess_node;

	// 游戏控制按钮
	private TextButtonNode button_back;

	private TextButtonNode button_yes, button_no;

	/**
	 * text_coin_before holds only the coin icon and text_coin the balance digits placed beside it;
	 * coin_effect nodes reuse the coin paint.
	 */
	private TextButtonNode text_coin, text_coin_before, text_time, text_notice_show_right_answer,
			text_notice_coin_not_enough, text_notice_exit_hint;

	/**
	 * Both panels are full-screen translucent layers; a tap that lands on the layer and not on a
	 * button above it closes it through click().
	 */
	private PanelNode panel_guess, panel_notice;

	// 选择的四个按钮
	private TextButtonNode coin_effect_1, coin_effect_2, button_time_back;
	/**
	 * Slots 0 to 2 carry star names, one of them correct; slot 3 is the fixed answer button that
	 * opens the buy-answer notice.
	 */
	TextButtonNode[] button_guess = new TextButtonNode[4];

	// 正在显示的面板，如果显示其他面板，则隐藏当前显示的面板
	private int showing_panel = PANEL_TYPE_NONE;

	// 记录正确答案的index
	private int right_choice = 0;

	/**
	 * One object reused by every beginGame, overwritten with the starting star's id, name and
	 * image at level 0.
	 */
	private GameData game_init_star = new GameData();

	/**
	 * delta is the frame time in seconds; a last_draw_time of 0 makes the next frame measure zero
	 * elapsed time.
	 */
	private float delta;
	private long last_draw_time;

	private int last_touch_x, last_touch_y;

	private GameActivity activity;

	/**
	 * Latches when the timer first drops below zero, so gameOver runs once per game even though
	 * onDraw keeps running.
	 */
	private boolean game_over;

	/**
	 * Null until the first beginGame; onDraw skips the countdown while it is null.
	 */
	private GameBeginData game_info;

	Context context;

	private OnGameStateChangeListener game_state_listener;
	/**
	 * These three lists become the right, wrong and hidden star lists of the submitted result.
	 */
	private ArrayList<Star> wrong_star_list = new ArrayList<Star>();// 答错的星球
	private ArrayList<Star> right_star_list = new ArrayList<Star>();// 答对的星球
	private ArrayList<Star> hidden_star_list = new ArrayList<Star>();// 未知的星球
	/**
	 * Filled only by the first addRelations call of a game, the one made while the list is empty;
	 * the next-step hint fires when all of them are revealed.
	 */
	private ArrayList<TuPuNode> root_star_list = new ArrayList<TuPuNode>();// 根节点

	// 游戏时间,金币处理
	private float time_game;
	/**
	 * Running balance starting at the server's initial coins; the result reports its difference
	 * from that start.
	 */
	private int coins_user_total;
	private int coins_when_hint;
	private int buyTimes; // 花费金币购买答案的次数
	/**
	 * Counts purchases made while the node was still hidden, without a wrong guess first; buyTimes
	 * counts every purchase.
	 */
	private int directlyBuyTimes; // 直接从未知买入的
	private int coins_when_right; // 连接答对指定星球多少金币
	/**
	 * Set once any non-root node starts extending; from then on the next-step hint is suppressed.
	 */
	private boolean root_extend = false;
	private boolean start_count_down = false;
	private SoundPool sound_pool;
	/**
	 * Maps playSound indices 0 to 3 to the sample ids returned by SoundPool.load in beginGame.
	 */
	private HashMap<Integer, Integer> sound_map = new HashMap<Integer, Integer>();
	private int current_volumne;
	private AudioManager am;

	/**
	 * beginGame moves through PREPARATION to RUNNING, gameOver sets OVER and endGame sets IDLE.
	 */
	public enum GameState {
		/** 准备 */
		PREPARATION,
		/** 运行中 */
		RUNNING,
		/** 暂停 */
		PAUSED,
		/** 结束 */
		OVER,
		/** 闲置 */
		IDLE
	}

	/**
	 * Sounds, sound pause and resume, and the exit hint on back all require RUNNING; in any other
	 * state back finishes the activity.
	 */
	private GameState curr_game_state = GameState.IDLE;

	/**
	 * onBegin is sent from beginGame and onEnd from endGame.
	 */
	public interface OnGameStateChangeListener {
		void onBegin();

		void onEnd();

		void onPaused();

		void onInterrupt();
	}

	/**
	 * 设置所属的Activity
	 */
	public void setActivity(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * 设置监听器
	 */
	public void setOnGameStateChangeListener(OnGameStateChangeListener game_state_listener) {
		this.game_state_listener = game_state_listener;
	}

	/**
	 * 得到监听器
	 */
	public OnGameStateChangeListener getOnGameStateChangeListener() {
		return game_state_listener;
	}

	public GameView(Context context) {
		super(context);
		this.context = context;
		// Both constructors end in init, so resources and overlay nodes exist before the first
		// measure or draw.
		init();
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Var.init comes first because every size, text and offset used below is read from Var.
	 */
	private void init() {
		setKeepScreenOn(true);
		Var.init(context, getResources());
		
		camera = new XCamera();
		camera_controller = new CameraController(camera, 0.4f, 5f);
		gesture_detector = new XGestureDetector(20, 0.5f, 2, 0.15f,
				camera_controller);
		
		paint_star_name = new Paint();
		paint_star_name.setTextAlign(Align.CENTER);
		paint_star_name.setTextSize(Var.TEXT_SIZE_STAR);
		paint_star_name.setColor(Color.WHITE);

		paint_relation = new Paint();
		paint_relation.setTextAlign(Align.CENTER);
		paint_relation.setTextSize(Var.TEXT_SIZE_RELATION);
		paint_relation.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
		paint_relation.setColor(Color.WHITE);

		// 使用圆角加载图片
		image_loader_options = new DisplayImageOptions.Builder()
				.postProcessor(
						new BitmapProcessor() {
							@Override
							public Bitmap process(Bitmap bitmap) {
								// Each star image loaded through these options is cropped and
								// scaled to STAR_WIDTH by STAR_HEIGHT with rounded corners,
								// matching image_loader_size.
								return BitmapUtils.createScaleBitmapWithCropAndCorner(
										bitmap, Var.STAR_WIDTH, Var.STAR_HEIGHT, 12);
							}
						}).build();

		image_loader_size = new ImageSize(Var.STAR_WIDTH, Var.STAR_HEIGHT);

		// Resources are decoded at a reduced sample size first and then scaled to the exact node
		// size so every node bitmap has identical dimensions.
		bitmap_node_background = BitmapUtils
				.createScaleBitmap(BitmapUtils
						.decodeSampledBitmapFromResource(getResources(), R.drawable.tupubk,
								Var.TUPU_SIZE_WIDTH, Var.TUPU_SIZE_HEIGHT), Var.TUPU_SIZE_WIDTH,
						Var.TUPU_SIZE_HEIGHT);
		bitmap_node_default = BitmapUtils.createScaleBitmap(BitmapUtils
				.decodeSampledBitmapFromResource(getResources(), R.drawable.tupudefault,
						Var.STAR_WIDTH, Var.STAR_HEIGHT), Var.STAR_WIDTH, Var.STAR_HEIGHT);
		bitmap_node_hidden = BitmapUtils.createScaleBitmap(BitmapUtils
				.decodeSampledBitmapFromResource(getResources(), R.drawable.tupuhidden,
						Var.HIDDE_STAR_WIDTH, Var.HIDDE_STAR_HEIGHT), Var.HIDDE_STAR_WIDTH,
				Var.HIDDE_STAR_HEIGHT);
		bitmap_node_guess_wrong = BitmapUtils.createScaleBitmap(BitmapUtils
				.decodeSampledBitmapFromResource(getResources(), R.drawable.tupuwrong,
						Var.STAR_WIDTH, Var.STAR_HEIGHT), Var.STAR_WIDTH, Var.STAR_HEIGHT);

		bitmap_bg_button = BitmapUtils.createFixedBitmap(getResources(), R.drawable.bgbutton,
				Var.PANEL_BUTTON_WIDTH, Var.PANEL_BUTTON_HEIGHT);
		bitmap_bg_notice = BitmapUtils.createBitmap(getResources(), R.drawable.bgnotice,
				Var.PANEL_NOTICE_WIDTH, Var.PANEL_NOTICE_HEIGHT);

		// 初始化按钮等对象----------------------------------------------------------------
		button_back = new TextButtonNode();
		button_back.setBitmapAndText(BitmapUtils.decodeSampledBitmapFromResource(getResources(),
				R.drawable.button_back_white, Var.BUTTON_BACK_DIAMETER, Var.BUTTON_BACK_DIAMETER),
				"", null);
		button_back.setButtonClickListener(this);
		// Adding half the button's size keeps the whole button the offset away from the top-left
		// corner of the screen.
		button_back.setPosition(Var.BUTTON_BACK_OFFSET + button_back.width_half,
				Var.BUTTON_BACK_OFFSET + button_back.height_half);

		// The order of actor_list is the draw order, later entries on top, and dispatchTouchEvent
		// hit-tests it in reverse, so the topmost node wins a tap.
		actor_list.add(button_back);

		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.coin,
				Var.ICON_COIN_WIDTH, Var.ICON_COIN_HEIGHT);

		text_coin_before = new TextButtonNode();
		text_coin_before.setBitmapAndText(bitmap, null, null);
		actor_list.add(text_coin_before);

		TextPaint coin_paint = new TextPaint();
		coin_paint.setAntiAlias(true);
		coin_paint.setTextAlign(Align.LEFT);
		coin_paint.setTextSize(Var.TEXT_SIZE_COIN);
		coin_paint.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
		coin_paint.setColor(getResources().getColor(R.color.coincolor));

		text_coin = new TextButtonNode();
		text_coin.setBitmapAndText(null, "0", coin_paint);
		actor_list.add(text_coin);

		coin_effect_1 = new TextButtonNode();
		coin_effect_1.setBitmapAndText(null, "", coin_paint);
		actor_list.add(coin_effect_1);

		coin_effect_2 = new TextButtonNode();
		coin_effect_2.setBitmapAndText(null, "", coin_paint);
		actor_list.add(coin_effect_2);

		// Both floating coin labels stay hidden until showCoinEffect needs them.
		coin_effect_1.visible = false;
		coin_effect_2.visible = false;

		// 计时
		button_time_back = new TextButtonNode();
		button_time_back.setBitmapAndText(BitmapUtils.decodeSampledBitmapFromResource(
				getResources(), R.drawable.bgtime, Var.ICON_TIMER_WIDTH, Var.ICON_TIMER_HEIGHT),
				null, null);
		actor_list.add(button_time_back);
		TextPaint time_paint = new TextPaint();
		time_paint.setAntiAlias(true);
		time_paint.setTextAlign(Align.CENTER);
		time_paint.setTextSize(Var.TEXT_SIZE_TIME);
		time_paint.setColor(Color.WHITE);
		time_paint.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
		text_time = new TextButtonNode();
		text_time.setBitmapAndText(null, "", time_paint);
		// Placeholder position; setPositions moves the timer under its background once the view is
		// measured.
		text_time.setPosition(200, 100);
		// Not touchable, so taps on the timer text fall through to nodes below it.
		text_time.setTouchable(false);
		actor_list.add(text_time);

		// 猜测的四个按钮
		panel_guess = new PanelNode();
		panel_guess.setAlpha(180);
		panel_guess.setButtonClickListener(this);
		actor_list.add(panel_guess);

		// Added after panel_guess so the buttons draw over the panel and are hit-tested before it.
		for (int i = 0; i < 4; i++) {
			button_guess[i] = new TextButtonNode();
			button_guess[i].setButtonClickListener(this);
			button_guess[i].setPosition(100, 100);
			actor_list.add(button_guess[i]);
		}

		TextPaint guess_paint = new TextPaint();
		guess_paint.setAntiAlias(true);
		guess_paint.setTextAlign(Align.CENTER);
		guess_paint.setTextSize(Var.TEXT_SIZE_GUSSES);
		guess_paint.setColor(Color.WHITE);
		button_guess[0].setBitmapAndText(BitmapUtils.createFixedBitmap(getResources(),
				R.drawable.circle1, Var.BUTTON_GUESS_DIAMETER, Var.BUTTON_GUESS_DIAMETER), "",
				guess_paint);

		button_guess[1].setBitmapAndText(BitmapUtils.createFixedBitmap(getResources(),
				R.drawable.circle2, Var.BUTTON_GUESS_DIAMETER, Var.BUTTON_GUESS_DIAMETER), "",
				guess_paint);

		button_guess[2].setBitmapAndText(BitmapUtils.createFixedBitmap(getResources(),
				R.drawable.circle3, Var.BUTTON_GUESS_DIAMETER, Var.BUTTON_GUESS_DIAMETER), "",
				guess_paint);

		button_guess[3].setBitmapAndText(BitmapUtils.createFixedBitmap(getResources(),
				R.drawable.circle4, Var.BUTTON_GUESS_DIAMETER, Var.BUTTON_GUESS_DIAMETER), "",
				guess_paint);
		// Only the answer button's label is fixed here; the three name slots get their text each
		// time the guess panel opens.
		button_guess[3].setText("答案", 10);
		// -------------------------------------------------------------------------
		// 初始化面板
		panel_notice = new PanelNode();
		// Added after the guess buttons so the notice layer covers them and catches taps first.
		panel_notice.setAlpha(140);
		panel_notice.setButtonClickListener(this);
		actor_list.add(panel_notice);

		TextPaint notice_paint = new TextPaint();
		notice_paint.setAntiAlias(true);
		notice_paint.setTextAlign(Align.CENTER);
		notice_paint.setTextSize(Var.TEXT_SIZE_GUSSES_PANEL);
		notice_paint.setColor(Color.WHITE);
		// 初始化提示面板的组件

		text_notice_show_right_answer = new TextButtonNode();
		// Every notice text is drawn on the same shared background bitmap.
		text_notice_show_right_answer.setBitmapAndText(bitmap_bg_notice, Var.SHOW_RIGHT_ANSWER,
				notice_paint);
		text_notice_show_right_answer.setText(Var.SHOW_RIGHT_ANSWER, Var.PANEL_TEXT_OFFSET_Y);
		text_notice_show_right_answer.setTouchable(false);

		text_notice_coin_not_enough = new TextButtonNode();
		text_notice_coin_not_enough.setBitmapAndText(bitmap_bg_notice, Var.COIN_NOT_ENOUGH,
				notice_paint);
		text_notice_coin_not_enough.setText(Var.COIN_NOT_ENOUGH, Var.PANEL_TEXT_OFFSET_Y);
		text_notice_coin_not_enough.setTouchable(false);

		// 提示退出游戏
		text_notice_exit_hint = new TextButtonNode();
		text_notice_exit_hint.setBitmapAndText(bitmap_bg_notice, Var.EXIT_GAME_ALERT, notice_paint);
		text_notice_exit_hint.setText(Var.EXIT_GAME_ALERT, Var.PANEL_TEXT_OFFSET_Y);
		text_notice_exit_hint.setSubText(Var.EXIT_GAME_SUB_ALERT,
				Var.PANEL_SUBTEXT_CENTER_OFFSET_Y);
		// Notice texts are not touchable, so a tap on them reaches panel_notice behind and closes
		// the panel.
		text_notice_exit_hint.setTouchable(false);

		button_yes = new TextButtonNode();
		button_yes.setButtonClickListener(this);
		button_yes.setBitmapAndText(bitmap_bg_button, Var.BUTTON_YES, notice_paint);
		button_yes.setText(Var.BUTTON_YES, Var.PANEL_TEXT_OFFSET_Y);

		button_no = new TextButtonNode();
		button_no.setButtonClickListener(this);
		button_no.setBitmapAndText(bitmap_bg_button, Var.BUTTON_NO, notice_paint);
		button_no.setText(Var.BUTTON_NO, Var.PANEL_TEXT_OFFSET_Y);

		// Added after panel_notice so the texts and the yes and no buttons draw above it.
		actor_list.add(text_notice_coin_not_enough);
		actor_list.add(text_notice_show_right_answer);
		actor_list.add(text_notice_exit_hint);
		actor_list.add(button_yes);
		actor_list.add(button_no);

		// Each call with false hides every notice component, so init ends with no notice showing
		// and showing_panel at PANEL_TYPE_NONE.
		showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, false);
		showNoticePanel(PANEL_TYPE_COIN_NOT_ENOUGH, false);
		showNoticePanel(PANEL_TYPE_SHOW_EXIT_HINT, false);

		hideGuessPanel();
	}

	/**
	 * Only the number is written; the coin icon is a separate node.
	 */
	public void setTotalCoins(int total) {
		// 设置金币数目
		text_coin.setText("" + total, 0);
	}

	/**
	 * 金币增加的效果
	 * 
	 * @param total
	 * @param change
	 */
	private void showCoinEffect(int total, int change) {
		// 设置金币数目
		setTotalCoins(total);

		// Alpha goes back to full because the previous effect ended in a fade-out.
		coin_effect_1.visible = true;
		coin_effect_2.visible = true;
		coin_effect_1.a = 255;
		coin_effect_2.a = 255;

		// 播放星球上飘的效果
		if (change > 0) {
			// A change of 20 shows "+20"; a change of -30 is negated and shows "-30".
			coin_effect_1.setText("+" + change, 0);
			coin_effect_2.setText("+" + change, 0);
		} else {
			coin_effect_1.setText("-" + (-change), 0);
			coin_effect_2.setText("-" + (-change), 0);
		}
		// Converts the guessed node's world position to screen space as world times zoom plus
		// camera position plus half the screen; with x 100, zoom 2, camera x -50 and width 1080
		// the label starts at 690. focus_guess_node must already be set.
		coin_effect_1.setPosition(
				focus_guess_node.x * camera.zoom + camera.position.x + screen_width_half,
				focus_guess_node.y * camera.zoom + camera.position.y + screen_height_half);

		// Rises 80 pixels, then rises 40 more while fading; the fade takes 0.4 of the 0.6
		// duration, so the label is invisible before the last move ends.
		coin_effect_1.action(Sequence.$(MoveBy.$(0, -80, 0.8f),
				Parallel.$(MoveBy.$(0, -40, 0.6f), FadeOut.$(0.4f))));

		// 右上角上飘的效果
		coin_effect_2.setPosition(screen_width - 110, 100);
		// The second label rises from the coin counter near the top-right corner, over a shorter
		// distance.
		coin_effect_2.action(Sequence.$(MoveBy.$(0, -60, 0.8f),
				Parallel.$(MoveBy.$(0, -30, 0.6f), FadeOut.$(0.4f))));

	}

	/**
	 * Hides every notice component, then shows only those of the given type; passing false for any
	 * type closes the whole panel. The panel is resized on each call because the screen size is
	 * still zero during init.
	 */
	private void showNoticePanel(int type, boolean visible) {

		panel_notice.visible = visible;
		panel_notice.setWidthAndHeight(screen_width, screen_height);
		// 隐藏所有组件
		text_notice_show_right_answer.setVisible(false);
		text_notice_coin_not_enough.setVisible(false);
		text_notice_exit_hint.setVisible(false);
		button_yes.setVisible(false);
		button_no.setVisible(false);

		// 显示需要显示的组件
		if (type == PANEL_TYPE_COIN_NOT_ENOUGH) {
			text_notice_coin_not_enough.visible = visible;
			// Recording the type lets click() tell which question the shared yes button answers.
			showing_panel = visible ? PANEL_TYPE_COIN_NOT_ENOUGH : PANEL_TYPE_NONE;
		} else if (type == PANEL_TYPE_SHOW_RIGHT_ANSWER) {
			text_notice_show_right_answer.visible = visible;
			button_yes.visible = visible;
			button_no.visible = visible;
			showing_panel = visible ? PANEL_TYPE_SHOW_RIGHT_ANSWER : PANEL_TYPE_NONE;
		} else if (type == PANEL_TYPE_SHOW_EXIT_HINT) {
			text_notice_exit_hint.visible = visible;
			button_yes.visible = visible;
			button_no.visible = visible;
			showing_panel = visible ? PANEL_TYPE_SHOW_EXIT_HINT : PANEL_TYPE_NONE;
		} else {
			showing_panel = PANEL_TYPE_NONE;
		}
	}

	private void hideGuessPanel() {
		panel_guess.visible = false;
		for (int i = 0; i < 4; i++) {
			button_guess[i].visible = false;
		}
	}

	/**
	 * True only when none of the four buttons has an action left; showGuessPanel uses it to refuse
	 * opening while an open or close animation is still running.
	 */
	private boolean guessButtonActionDones() {
		for (int i = 0; i < 4; i++) {
			if (!button_guess[i].actionsDone()) {
				return false;
			}
		}
		return true;
	}
	
	private boolean guessButtonActionClear() {
		for (int i = 0; i < 4; i++) {
			button_guess[i].clearActions();
		}
		return true;
	}

	private void showGuessPanel(boolean visible, float x, float y) {
		new RuntimeException().printStackTrace();
		// Opening is ignored while buttons are still moving, so a quick second tap cannot stack
		// two fan animations.
		if(visible && !guessButtonActionDones()) {
			return;
		}
		panel_guess.visible = visible;
		if (visible) {
			// 1、首先计算位置
			panel_guess.setWidthAndHeight(screen_width, screen_height);

			// guesses的中心点附近的位置坐标
			x *= camera.zoom;
			y *= camera.zoom;
			// x and y are the node's world position; after scaling by zoom they are shifted into
			// screen coordinates the same way onDraw transforms the canvas.
			x += screen_width_half + camera.position.x;
			y += screen_height_half + camera.position.y;
			// 与屏幕边缘保持的距离
			int offset = (int) (Var.BUTTON_GUESS_DIAMETER * 1.5);
			// Keeps the fan centre one and a half button diameters from each edge; with a diameter
			// of 100 on a 1080-wide screen x is limited to 150 through 930.
			if (x < offset) {
				x = offset;
			}
			if (x > screen_width - offset) {
				x = screen_width - offset;
			}
			if (y < offset) {
				y = offset;
			}
			if (y > screen_height - offset) {
				y = screen_height - offset;
			}
			// All buttons start at the centre and the actions below move them out.
			for (int i = 0; i < 4; i++) {
				button_guess[i].setPosition(x, y);
			}
			 
			// 让指定坐标的按钮显示出来
			button_guess[0].visible = false;
			button_guess[1].visible = false;
			button_guess[2].visible = false;
			button_guess[3].visible = true;

			GameData curr_star = focus_guess_node.getModel();
			// MathUtils.random with two ints includes both ends, so the correct name goes into
			// slot 0, 1 or 2.
			right_choice = MathUtils.random(0, 2);
			button_guess[right_choice].setText(curr_star.getStarName(), 10);
			button_guess[right_choice].visible = true;

			// 其余位置放错误答案，跳过正确答案所在的位置
			List<Star> list = curr_star.getChoicesStar();
			// Wrong names fill slots 0 to 2 in order, skipping the correct slot; with right_choice
			// 1 and two wrong names they land in slots 0 and 2. A third wrong name would land in
			// slot 3 and replace the answer label.
			int offsetChoicesStar = 0;
			for(int i = 0; i < list.size(); i++) {
				if(offsetChoicesStar == right_choice) {
					offsetChoicesStar++;
				}
				button_guess[offsetChoicesStar].setText(list.get(i).getStarName(), 10);
				button_guess[offsetChoicesStar].visible = true;
				offsetChoicesStar++;
			}

			// shown代表一个偏移的次数
			int shown = 0;
			// Each visible button moves one button width from the centre in direction -shown*90
			// degrees: the first below, the second left, the third above and the fourth right,
			// since screen y grows downward. Starts are staggered by 0.15 each.
			for (int i = 0; i < 4; i++) {
				if (button_guess[i].visible) {
					float cx = x + button_guess[i].width * MathUtils.sinDeg(-shown * 90);
					float cy = y + button_guess[i].width * MathUtils.cosDeg(-shown * 90);
					button_guess[i].action(Sequence.$(Delay.$(shown * 0.15f),
							MoveTo.$(cx, cy, 0.15f)));
					shown++;
				}
			}
		} else {
			// Closing replays the same offsets in reverse, visiting visible buttons in the same
			// order as opening, so each returns to the centre.
			int offset = 0;
			Action action = null;
			for (int i = 0; i < 4; i++) {
				if (button_guess[i].visible) {
					float cx = button_guess[i].width * MathUtils.sinDeg(-offset * 90);
					float cy = button_guess[i].width * MathUtils.cosDeg(-offset * 90);
					action = Sequence.$(Delay.$(offset * 0.15f),
							MoveBy.$(-cx, -cy, 0.15f));
					button_guess[i].action(action);
					offset++;
				}
			}
			// The listener is attached to the last-started action, which finishes last, so all
			// four buttons hide only after the whole fold-in has played; panel_guess itself hides
			// at once.
			if( action != null) {
				action.setCompletionListener(new OnActionCompleted() {
					@Override
					public void completed(Action action) {
						// 让指定坐标的按钮隐藏
						for (int i = 0; i < 4; i++) {
							button_guess[i].visible = false;
						}
					}
				});
			}
		}
	}

	/**
	 * 更新显示的时间
	 * 
	 * @param t
	 */
	public void updateTimeText(float t) {
		// Zero or less shows "00:00", up to 60 seconds uses the format with fractions, and longer
		// times are cut to whole seconds.
		if (t <= 0) {
			text_time.setText("00:00", 0);
		} else if (t <= 60) {
			text_time.setText(Utils.formatTimeMillisecond(t), 0);
		} else {
			text_time.setText(Utils.formatTime((int) t), 0);
		}
	}

	public void showBuyAnswerToast() {
		ToastUtil.makeText(activity, activity.getString(R.string.toast_game_buy_answer)).show();
		// Tells the activity the buy-answer hint has been shown; Var.IS_HINT_BUY_ANSWER is also
		// cleared by the caller, so it appears once.
		if(activity != null) {
			activity.setHintBuyAnswer(false);
		}
	}

	public void showNextStepToast() {
		ToastUtil.makeText(activity,  activity.getString(R.string.toast_game_next_step)).show();
		if(activity != null) {
			activity.setHintNextStep(false);
		}
	}
	
	@Override
	public void click(BaseNode node) {
		// Slots 0 to 2 are answers; the return keeps an answer tap from reaching the other
		// branches. Taps count only while panel_guess is visible, and closing hides it at once, so
		// a second tap during the fold-in is ignored.
		for (int i = 0; i < 3; i++) {
			if (node == button_guess[i]) {
				if (panel_guess.visible) {
					showGuessPanel(false, 0, 0);
					if (i == right_choice) {
						// A correct guess records the star, plays sound 0, reveals the node and
						// adds coins_when_right to the balance.
						Star star = new Star(focus_guess_node.getModel());
						right_star_list.add(star);
						playSound(0);
						focus_guess_node.hidden = false;
						coins_user_total += coins_when_right;
						showCoinEffect(coins_user_total, coins_when_right);
					} else {
						// A wrong guess also reveals the node but marks it guessed_wrong, which
						// makes a later tap in singleClick offer to buy the answer.
						Star star = new Star(focus_guess_node.getModel());
						wrong_star_list.add(star);
						playSound(1);
						focus_guess_node.hidden = false;
						focus_guess_node.guessed_wrong = true;
						
						// 第一次答错时提示可用金币购买答案
						if(Var.IS_HINT_BUY_ANSWER) {
							Var.IS_HINT_BUY_ANSWER = false;
							showBuyAnswerToast();
						}
					}

					// 已经扩展过节点，就不再提示下一步
					if(root_extend && activity != null) {
						activity.setHintNextStep(false);
					}
					
					// 根节点周围的星球都已揭晓，提示下一步
					if (Var.IS_HINT_NEXT_STEP && root_star_list.size() > 0 && !root_extend) {
						boolean allDead = true;
						for (TuPuNode guess : root_star_list) {
							if(guess.hidden) {
								allDead = false;
								break;
							}
						}
						if(allDead) {
							Var.IS_HINT_NEXT_STEP = false;
							showNextStepToast();
						}
					}

				}
				return;
			}
		}

		// The answer button closes the fan and asks whether to spend coins on the answer.
		if (node == button_guess[3]) {
			if (panel_guess.visible) {
				showGuessPanel(false, 0, 0);
				showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, true);
			}
		} else if (node == button_back) {
			// 与返回键相同的处理
			onBackPressed();
		} else if (node == button_yes) {
			// The shared yes button means leave the game when the exit hint is showing and buy the
			// answer otherwise.
			if (showing_panel == PANEL_TYPE_SHOW_EXIT_HINT) {
				if(activity != null) {
					activity.finish();
				}
			} else {
				// 如果用户的金币少于花费的金币，提示用户金币不足
				if (coins_user_total >= coins_when_hint) {
					playSound(2);
					coins_user_total -= coins_when_hint;
					// 直接从未知买入的
					if(focus_guess_node.hidden) {
						// Counted only when the node was bought before any guess; buying after a
						// wrong guess counts in buyTimes alone.
						directlyBuyTimes++;
					}
					// 购买次数增加
					buyTimes++;
					focus_guess_node.hidden = false;
					// Clearing guessed_wrong lets the node draw as an ordinary revealed node and
					// makes the next tap extend it.
					focus_guess_node.guessed_wrong = false;
					showCoinEffect(coins_user_total, -coins_when_hint);
					showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, false);
				} else {
					showNoticePanel(PANEL_TYPE_COIN_NOT_ENOUGH, true);
				}
			}
		} else if (node == button_no) {
			// Either call alone would hide the whole notice panel, since passing false hides every
			// component.
			showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, false);
			showNoticePanel(PANEL_TYPE_SHOW_EXIT_HINT, false);
		} else if (node == panel_guess) {
			showGuessPanel(false, -1, -1);
		} else if (node == panel_notice) {
			// The yes button is visible only for the answer and exit questions; otherwise the
			// coin-not-enough notice is the one open. Both calls close the whole panel.
			if (button_yes.visible) {
				showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, false);
			} else {
				showNoticePanel(PANEL_TYPE_COIN_NOT_ENOUGH, false);
			}
		}
	}

	/**
	 * 播放声音 0：答对的音乐 1：答错的音乐 2：购买答案 3：倒计时
	 * 
	 * @param index
	 */
	public void playSound(int index) {
		// Sounds play only while RUNNING; sound_map is filled by beginGame, and an index outside 0
		// to 3 has no entry, so unboxing its null value would throw.
		if (curr_game_state == GameState.RUNNING) {
			current_volumne = am.getStreamVolume(AudioManager.STREAM_RING);
			int soundId = sound_map.get(index);
			sound_pool.play(soundId, current_volumne, current_volumne, 1, 0, 1.0f);
		}
	}
	
	/**
	 * 暂停所有音效
	 */
	private void pauseSounds(){
		sound_pool.autoPause();
	}
	
	/**
	 * 继续播放音效
	 */
	private void resumeSounds(){
		sound_pool.autoResume();
	}
	
	/**
	 * 释放资源
	 */
	private void releaseSounds(){
		// The pool is released at each endGame and a fresh one is built by the next beginGame.
		sound_pool.release();
	}

	/**
	 * 外部调用 开始游戏，接收参数----------------------------------------------------------------
	 */
	public void beginGame(GameBeginData data, Star star) {
		// PREPARATION holds during setup so sounds stay silent and back finishes the activity
		// until setup ends with RUNNING.
		updateGameState(GameState.PREPARATION);

		// Clearing the graph first lets the new root and relations start from an empty star_map.
		star_map.clear();
		star_list.clear();
		star_connection_list.clear();

		PhysicsWorld.getInstance();
		this.game_info = data;

		game_init_star.setStarId(star.getStarId());
		game_init_star.setStarName(star.getStarName());
		game_init_star.setStarImage(star.getStarImage());
		game_init_star.setLevel(0);

		// 重置计时
		delta = 0;
		// With last_draw_time at 0 the first frame measures zero elapsed time instead of the gap
		// since the previous game.
		last_draw_time = 0;

		// 重置摄像机
		camera.zoom = 1f;
		camera.position.set(0, 0);

		// Clears the flag that makes onTouchEvent ignore all input.
		is_extending = false;
		requestFocus();
		invalidate();

		game_over = false;
		time_game = game_info.getTimeInSec();// 时间
		coins_user_total = game_info.getUserInitCoins();// 用户金币
		coins_when_hint = game_info.getCoinsWhenHint();// 价格
		coins_when_right = game_info.getCoinsWhenRight();// 扩展后每答对一个星球产生多少个金币
		buyTimes = 0;
		directlyBuyTimes = 0;
		wrong_star_list.clear();
		right_star_list.clear();
		hidden_star_list.clear();
		root_star_list.clear();

		// 设置金币
		setTotalCoins(coins_user_total);

		// The cost is handed to Var before the answer notice text is set again.
		Var.setSpendCoinsCountWhenHint(coins_when_hint);

		// 刷新显示答案面板的文字
		text_notice_show_right_answer.setText(Var.SHOW_RIGHT_ANSWER, Var.PANEL_TEXT_OFFSET_Y);

		// Allows the last-ten-seconds sound to play again in this game.
		start_count_down = false;
		// 加载声音，
		sound_pool = new SoundPool(10, AudioManager.STREAM_RING, 100);
		// Load order matches playSound: 0 correct, 1 wrong, 2 purchase and 3 countdown.
		int sound1 = sound_pool.load(context, R.raw.sound_correct, 1);
		int sound2 = sound_pool.load(context, R.raw.sound_wrong, 1);
		int sound3 = sound_pool.load(context, R.raw.sound_purchase_life, 1);
		int sound4 = sound_pool.load(context, R.raw.sound_count_down, 1);

		sound_map.put(0, sound1);
		sound_map.put(1, sound2);
		sound_map.put(3, sound4);
		sound_map.put(2, sound3);

		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		current_volumne = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前音量

		// 创建初始节点并添加关联的节点----------------------------------------------------------------
		TuPuNode parent = createTuPuNode(true, false, null, game_init_star, new Vector2(0, 0));
		// The root sits at the world origin, so with the camera reset it appears at the screen
		// centre; root_star_list was just cleared, so this call fills it.
		addRelations(parent, game_init_star, data.getGameData());

		// 发送开始游戏的信号
		if (game_state_listener != null) {
			game_state_listener.onBegin();
		}
		// RUNNING is set last so sounds and the exit hint apply only to a fully built game.
		updateGameState(GameState.RUNNING);
	}

	/**
	 * 游戏结束，将会置空 星球列表和 星球之间的连接列表。
	 */
	public void endGame() {
		// Clearing the lists leaves onDraw with nothing to update or draw until the next
		// beginGame.
		star_map.clear();
		star_list.clear();
		star_connection_list.clear();

		// 释放资源
		releaseSounds();
		
		closePanels();

		// 发送游戏结束的信号
		if (game_state_listener != null) {
			game_state_listener.onEnd();
		}
		// IDLE makes the back button finish the activity instead of asking.
		updateGameState(GameState.IDLE);

	}

	/**
	 * 关闭所有活动的面板
	 */
	private void closePanels() {
		// 转场动画效果提前取消
		panel_guess.visible = false;
		// Clearing running actions stops a half-played fan so the buttons do not keep moving while
		// hidden.
		for(int i = 0; i < 4; i++) {
			button_guess[i].clearActions();
			button_guess[i].visible = false;
		}
		showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, false);
		showNoticePanel(PANEL_TYPE_COIN_NOT_ENOUGH, false);
		showNoticePanel(PANEL_TYPE_SHOW_EXIT_HINT, false);
	}

	// 生命周期----------------------------------------------------------------
	public void onResume() {
		if (curr_game_state == GameState.RUNNING) {
			resumeSounds();
		}
	}

	public void onStop() {
		if (curr_game_state == GameState.RUNNING) {
			pauseSounds();
		}
	}

	/**
	 * While RUNNING, back toggles the exit question; if any notice is open, the false call closes
	 * whichever it is.
	 */
	public void onBackPressed() {
		if (curr_game_state == GameState.RUNNING) {
			if (panel_notice.visible) {
				showNoticePanel(PANEL_TYPE_SHOW_EXIT_HINT, false);
			} else {
				showNoticePanel(PANEL_TYPE_SHOW_EXIT_HINT, true);
			}
		}else{
			if (activity != null) {
				activity.finish();
			}
		}
	}

	private void updateGameState(GameState state) {
		curr_game_state = state;
	}

	public GameState getGameState() {
		return curr_game_state;
	}

	// EventListener的实现----------------------------------------------------------------
	@Override
	public float getCameraZoom() {
		return camera.zoom;
	}

	/**
	 * A hidden node opens the guess fan, a wrongly guessed node offers the answer, and a revealed
	 * node that is neither root nor parent expands its relations.
	 */
	@Override
	@SuppressLint("NewApi")
	public void singleClick(final TuPuNode node, GameData data) {
		// 计算被点中的节点的数据
		if (node == null || data == null) {
			return;
		}

		if (node.hidden) {
			// 当只有隐藏未知的节点才会弹出面板
			if (!panel_guess.visible) {
				node.getHiddenClickCount();
				focus_guess_node = node;
				Vector2 v = node.getRealPos();
				showGuessPanel(true, v.x, v.y);
			}
		} else if (node.guessed_wrong) {
			focus_guess_node = node;
			showNoticePanel(PANEL_TYPE_SHOW_RIGHT_ANSWER, true);
		} else if (!node.is_father_node && !node.is_root_node) {
			// 每次点击的扩展
			if (node.is_dead) {
				// is_dead is set by the extension request when the server returned no relations.
				Toast.makeText(context, R.string.no_extendable_relations, Toast.LENGTH_SHORT)
						.show();
			} else {

				// 正在扩展中则忽略
				if (node.is_refreshing) {
					return;
				}
				
				// is_refreshing blocks repeat taps until the response, an error or a cancel
				// arrives.
				node.is_refreshing = true;
				root_extend = true;
				// 获取当前节点的父亲
				final TuPuNode fatherNode = node.getFatherNode();
				if(fatherNode == null) {
					return;
				}
				
				// The distance joint to the parent is removed so the node can move outward, and
				// the same connection is rejoined when the move ends.
				final TuPuConnection connection = checkTuPuConnectionExists(fatherNode, node);
				if (connection != null ) {
					PhysicsWorld.getInstance().destroyDistanceJointByConnection(connection);
				}
				// 沿父节点到当前节点的方向移动当前节点，形成扩展特效
				final Vector2 start = fatherNode.getRealPos();
				Vector2 end = node.getRealPos();
				float extend_x = 0;
				float extend_y = 0;
				// When the two x values are almost equal the node moves straight up or down;
				// otherwise it moves along the unit direction from parent to node. From (0,0) to
				// (300,400) the distance is 500, so it moves 0.6 and 0.8 of LENGTH_EXTEND.
				if(Math.abs(start.x - end.x) < 0.001f) {
					if(end.y > start.y) {
						extend_y = Var.LENGTH_EXTEND;
					}else{
						extend_y = - Var.LENGTH_EXTEND;
					}
				}else{
					float dis = Vector2.len(start.x - end.x, start.y - end.y);
					 extend_x = (end.x - start.x) / dis * Var.LENGTH_EXTEND;
					 extend_y = (end.y - start.y) / dis * Var.LENGTH_EXTEND;
				}
				
				// The camera moves the opposite way over the same 1.4 duration, which keeps the
				// node in place on screen at zoom 1.
				camera.action(MoveBy.$(-extend_x, -extend_y, 1.4f));
				PhysicsMoveBy physics_move_by = PhysicsMoveBy.$(extend_x, extend_y, 1.4f); 
				physics_move_by
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								// When the move ends the parent joint is rebuilt and the dragging
								// joint released; if the server reply was stored meanwhile, it is
								// applied now.
								PhysicsWorld.getInstance()
										.createDistanceJoint(connection,
												fatherNode.getBody(),
												node.getBody());
								node.disposeMouseJoint();
								
								// 如果数据已经到来，立即添加关联节点
								action_completed = true;
								if(relation_start_starId != -1) {
									node.is_refreshing = false;
									addRelations(relation_start_starId, relations);
								}
							}
						});
				node.action(physics_move_by);

				// Set after the action starts and before the request, so a reply that arrives
				// during the move is stored instead of applied at once.
				action_completed = false;

				// 然后请求
				getScrabbleNodeExtendData(node, game_info.getRoundID(),
						data.getStarId());
			}
		}
	}

	/**
	 * Double taps have no effect.
	 */
	@Override
	public void doubleClick(TuPuNode node, GameData data) {
	}

	/**
	 * 根据两个节点，得到连接。无论父子，只是返回两者关系
	 * 
	 * @param node_a
	 * @param node_b
	 * @return
	 */
	public TuPuConnection checkTuPuConnectionExists(TuPuNode node_a, TuPuNode node_b) {
		// Linear search that matches the pair in either direction, so father and sub roles do not
		// matter.
		for (int i = 0; i < star_connection_list.size(); i++) {
			TuPuConnection conn = star_connection_list.get(i);
			if (conn != null
					&& ((conn.getFatherNode() == node_a && conn.getSubNode() == node_b) || (conn
							.getFatherNode() == node_b && conn.getSubNode() == node_a))) {
				return conn;
			}
		}
		return null;
	}

	/**
	 * 核心创建逻辑，单独只创建节点
	 * 
	 * @param is_root_node
	 * @param father_node
	 * @param data
	 * @param position
	 */
	private TuPuNode createTuPuNode(boolean is_root_node, boolean is_father_node, TuPuNode father_node,
			GameData data, Vector2 position) {
		// 创建一个节点
		TuPuNode child = new TuPuNode(this);
		// The root and father flags decide whether singleClick expands this node; the hidden and
		// guessed_wrong state comes from initWithModel and the model.
		child.is_root_node = is_root_node;
		child.is_father_node = is_father_node;
		child.setEventListener(this);
		child.initWithModel(image_loader_options, image_loader_size, bitmap_node_background,
				bitmap_node_default, bitmap_node_hidden, bitmap_node_guess_wrong, data, position,
				paint_star_name);

		if (father_node != null) {
			child.setFatherNode(father_node);
		}

		// 将新产生的答案对应的星球加入到未知星球列表
		if (child.hidden) {
			// Hidden stars are recorded when created and stay in the list after being revealed, so
			// the result lists every star that started hidden.
			Star star = new Star(data);
			hidden_star_list.add(star);
		}

		// star_map is keyed by star id and lets addRelations find existing nodes; a repeated id
		// would replace the map entry while star_list keeps both nodes.
		star_map.put(data.getStarId(), child);
		star_list.add(child);

		return child;
	}

	/**
	 * 连接两个节点
	 * 
	 * @param curr_node
	 * @param node
	 */
	private void createConnection(TuPuNode curr_node, TuPuNode node) {
		// 创建一个连接curr_node与node的连接
		if (curr_node == null || node == null || curr_node.getBody() == null 
				|| node.getBody() == null) {
			return;
		}
		// Requires both nodes to have physics bodies; otherwise no connection is made and the node
		// stays unlinked.
		TuPuConnection conn = new TuPuConnection();
		conn.connnectFatherNode(curr_node, node,
				node.getModel().getRelationName(), paint_relation);
		star_connection_list.add(conn);

		PhysicsWorld.getInstance().createDistanceJoint(conn, curr_node.getBody(), node.getBody());
	}

	// 核心逻辑----------------------------------------------------------------
	int relation_start_starId = -1;
	/**
	 * Handshake between the move animation and the server reply: relation_start_starId of -1 means
	 * no stored reply, relations holds the stored list, and action_completed tells whether the
	 * move has ended.
	 */
	boolean action_completed = false;

	/**
	 * Stores a reply that arrived before the move ended; the move's completion listener applies
	 * it.
	 */
	final void setRelationsData(int starId, List<GameData> data) {
		relation_start_starId = starId;
		relations = data;
	}

	List<GameData> relations;

	/**
	 * addRelation info 的扩展
	 * 
	 * @param fatherStarId
	 * @param datas
	 */
	public void addRelations(int fatherStarId, List<GameData> datas) {
		// An id with no node is ignored, so a reply for a node removed by a new game adds nothing.
		TuPuNode baseNode = star_map.get(fatherStarId);

		if (baseNode == null) {
			new RuntimeException().printStackTrace();
			return;
		}
		addRelations(baseNode, baseNode.getModel(), datas);
	}

	private Vector2 temp = new Vector2();

	/**
	 * Expands curr_node with the given relations; existing stars are only linked, and new stars
	 * are placed evenly on a circle around it.
	 */
	public void addRelations(TuPuNode curr_node, GameData data, List<GameData> datas) {

		int newest_star_count = 0;
		// New stars are counted first so the circle can be divided evenly among them.
		for (int i = 0; i < datas.size(); i++) {
			GameData info = datas.get(i);
			TuPuNode existing = star_map.get(info.getStarId());
			if (existing == null) {
				newest_star_count++;
			}
		}
		Vector2 start = curr_node.getRealPos();

		float circle = 0;
		if (newest_star_count > 0) {// 有新节点时，当前节点成为父节点
			curr_node.is_father_node = true;
			// With 4 new stars the step is 90 degrees, placing them at 90, 180, 270 and 360; a
			// single new star gets 360, which places it straight below the parent.
			circle = 360f / newest_star_count;
		}

		// True only while root_star_list is empty, which is the first call of a game if it adds at
		// least one new star.
		boolean is_root_node = root_star_list.size() == 0;// 第一次吧就是刚创建的根节点
		float total_angle = 0;
		for (int i = 0; i < datas.size(); i++) {
			GameData info = datas.get(i);

			TuPuNode clusterNode = star_map.get(info.getStarId());
			// An existing star is linked only if no connection exists and it lies within 1500
			// world units, so distant clusters are not pulled together.
			if (clusterNode != null) {
				// 判联通性

				if (checkTuPuConnectionExists(curr_node, clusterNode) == null) {
					Vector2 distance = new Vector2(curr_node.getRealPos().x
							- clusterNode.getRealPos().x, curr_node.getRealPos().y
							- clusterNode.getRealPos().y);
					// 长度小于一定值才会相连；
					if (distance.len() < 1500) {
						createConnection(curr_node, clusterNode);
					}
				}
			} else {
				// 如果创建了新的节点----------------------------------------------------------------
				total_angle += circle;
				// sin gives the x offset and cos the y offset, so angle 0 and 360 point down the
				// screen.
				float ran_x = Var.LENGTH_AROUND_NODE * MathUtils.sinDeg(total_angle);
				float ran_y = Var.LENGTH_AROUND_NODE * MathUtils.cosDeg(total_angle);

				TuPuNode child = createTuPuNode(false, false, curr_node, info, new Vector2(ran_x
						+ start.x, ran_y + start.y));
				createConnection(curr_node, child);
				if (is_root_node) {
					root_star_list.add(child);
				}
			}
		}
		// Clears any stored reply and marks the move as done, so a later reply for another node is
		// applied immediately.
		is_extending = false;
		relation_start_starId = -1;
		relations = null;
		action_completed = true;

	}
	
	/**
	 * Runs when the timer expires: it closes panels, collects the statistics and submits them;
	 * endGame follows only after the server reply.
	 */
	@SuppressLint("NewApi")
	private void gameOver() {
		// 更新界面状态
		updateGameState(GameState.OVER);
		closePanels();
		GameResultStatistics result = new GameResultStatistics();

		// Right and wrong relation counts are sent as zero; the star lists carry the outcome.
		result.setRightRel(0);
		result.setWrongRelTimes(0);
		// 本局获得的金币
		result.setUserCoins(coins_user_total - game_info.getUserInitCoins());
		// 消耗时间
		result.setUsedTime(game_info.getTimeInSec());
		// 购买了多少次答案
		result.setBuyTimes(buyTimes);
		// 直接从未知星球买到答案的次数
		result.setDirectlyBuyTimes(directlyBuyTimes);

		// The lists are handed over as they are; the next beginGame clears them.
		result.setRightStars(right_star_list);
		result.setWrongStars(wrong_star_list);
		result.setHiddenStars(hidden_star_list);

		submitScrabbleResult(game_info.getRoundID(), result);

	}
	
	/**
	 * The graph is cleared and the state set to IDLE before the activity is told the result.
	 */
	final void onGameResultDataReturn(GameResultData data, GameResultStatistics result) {
		// 清空数据，回到闲置状态
		endGame();

		if(activity != null) {
			activity.onGameResultDataReturn(data, result);
		}
	}

	// 页面绘画----------------------------------------------------------------
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 在此已经是设备宽度，根据设备宽度计算相应的值。
		screen_width = getMeasuredWidth();
		// The measured size is the view size; every screen-space position and the world origin
		// derive from it.
		screen_height = getMeasuredHeight();
		screen_width_half = screen_width / 2.0f;
		screen_height_half = screen_height / 2.0f;

		// 设置UI的位置
		setPositions();
	}

	/**
	 * Lays the coin display near the top-right corner, the timer at the top centre and the notices
	 * just above the screen centre.
	 */
	private void setPositions() {
		if (text_time != null) {
			text_coin_before.setPosition(screen_width - Var.dip2px(50) - text_coin_before.width,
					Var.TOP_OFFSET_Y + text_coin_before.height_half);
			text_coin.setPosition(screen_width - Var.dip2px(60), text_coin_before.y
					+ text_coin_before.height_half / 2f);

			button_time_back.setPosition(screen_width_half, Var.TOP_OFFSET_Y
					+ button_time_back.height_half);
			text_time.setPosition(screen_width_half, button_time_back.y
					+ button_time_back.height_half / 2f);

			text_notice_coin_not_enough.setPosition(screen_width_half, screen_height_half
					- text_notice_coin_not_enough.height);
			text_notice_show_right_answer.setPosition(screen_width_half, screen_height_half
					- text_notice_show_right_answer.height);

			text_notice_exit_hint.setPosition(screen_width_half, screen_height_half
					- text_notice_show_right_answer.height);

			// Yes sits one button width left of centre and no one width right, both just below the
			// centre line.
			button_yes.setPosition(screen_width_half - button_yes.width,
					screen_height_half + button_yes.height_half);
			button_no.setPosition(screen_width_half + button_no.width,
					screen_height_half + button_yes.height_half);
		}
	}

	private ArrayList<TuPuNode> star_list = new ArrayList<TuPuNode>();
	private ArrayList<TuPuConnection> star_connection_list = new ArrayList<TuPuConnection>();
	private HashMap<Integer, TuPuNode> star_map = new HashMap<Integer, TuPuNode>();
	/**
	 * Holds the screen-space overlay nodes in draw order; nodes marked for removal are dropped
	 * during onDraw.
	 */
	private ArrayList<BaseNode> actor_list = new ArrayList<BaseNode>();
	/**
	 * While true, onTouchEvent ignores every touch.
	 */
	private boolean is_extending = false;

	@Override
	protected void onDraw(Canvas canvas) {
		// The physics world steps once per frame before nodes are updated or drawn.
		super.onDraw(canvas);

		// 物理世界运算
		PhysicsWorld.getInstance().update();

		// 对所有的节点循环判定，如果移动，或者被选择拖动 那么将它们的速度设置为0
		for (int i = 0; i < star_list.size(); i++) {
			// Nodes being dragged or moved by an action drop their body velocity so physics does
			// not fight the motion.
			TuPuNode node = star_list.get(i);
			if (node != null) {
				node.clearBodyVelocityIfDragOrMoveBy();
			}
		}

		// Frames drawn at 1000 and 1016 ms give a delta of 0.016 seconds.
		long curr_time = System.currentTimeMillis();
		if (last_draw_time <= 0) {
			last_draw_time = curr_time;
		}
		long elapsed = curr_time - last_draw_time;
		last_draw_time = curr_time;
		delta = elapsed / 1000f;

		// 如果倒计时开始
		if (game_info != null && !game_over) {
			// Going from 10.01 to 9.99 seconds plays the countdown sound once, and dropping below
			// zero ends the game once.
			time_game -= delta;
			updateTimeText(time_game);
			if (time_game < 0) {
				game_over = true;
				gameOver();
			} else if (time_game <= 10 && !start_count_down) {
				start_count_down = true;
				playSound(3); // 开始倒计时，音乐开始
			}
		}

		camera.update(delta);
		camera_controller.update(delta);

		canvas.save();
		// Translating before scaling maps a world point p to p times zoom plus camera position
		// plus half the screen; toStageCoordinates inverts this.
		canvas.translate(camera.position.x + screen_width_half, camera.position.y
				+ screen_height_half);
		canvas.scale(camera.zoom, camera.zoom);

		for (int i = 0; i < star_list.size(); i++) {
			TuPuNode node = star_list.get(i);
			if (node != null) {
				node.update(delta);
			}
		}

		for (int i = 0; i < star_connection_list.size(); i++) {
			TuPuConnection con = star_connection_list.get(i);
			if (con != null) {
				con.update(delta);
			}
		}

		// 去除标记为删除的节点
		for (int i = 0; i < star_list.size(); i++) {
			// Removing at i and stepping back keeps the element that slid into slot i from being
			// skipped.
			TuPuNode node = star_list.get(i);
			if (node != null && node.isMarkRemove()) {
				star_list.remove(i);
				i--;
			}
		}

		// 去除标记为删除的连接
		for (int i = 0; i < star_connection_list.size(); i++) {
			TuPuConnection con = star_connection_list.get(i);
			if (con != null && con.isMarkRemove()) {
				star_connection_list.remove(i);
				i--;
			}
		}

		// 显示连接
		for (int i = 0; i < star_connection_list.size(); i++) {
			TuPuConnection conn = star_connection_list.get(i);
			if (conn != null) {
				conn.draw(canvas);
			}
		}

		// 显示节点
		for (int i = 0; i < star_list.size(); i++) {
			TuPuNode node = star_list.get(i);
			if (node != null) {
				node.draw(canvas);
			}
		}
		// Restoring the canvas draws the overlay in plain screen coordinates, unaffected by the
		// camera.
		canvas.restore();

		/**********************************************************/
		/** 显示需要显示的组件 **/

		for (int i = 0; i < actor_list.size(); i++) {
			// Only visible actors are updated, so actions on hidden actors do not advance.
			BaseNode node = actor_list.get(i);
			if (node != null && node.visible) {
				node.update(delta);
			}
		}

		for (int i = 0; i < actor_list.size(); i++) {
			BaseNode node = actor_list.get(i);
			if (node != null && node.isMarkRemove()) {
				actor_list.remove(i);
				i--;
			}
		}

		for (int i = 0; i < actor_list.size(); i++) {
			BaseNode node = actor_list.get(i);
			if (node != null && node.visible) {
				node.draw(canvas);
			}
		}

		// Requests the next frame at once, so drawing runs as a continuous loop.
		postInvalidate();
	}

	// 点击事件----------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;
		// During an extension the event is refused, and returning false makes the view drop the
		// rest of that gesture.
		if (!is_extending) {
			// 手势判定
			int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
			// The pointer index is packed in the action bits; for down and up it names the finger
			// that changed.
			int index = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pointerId = event.getPointerId(index);
			XInputManager input_manager = XInputManager.getInstance();
			input_manager.setTouchEventTime(System.nanoTime());
			switch (actionCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Each new finger takes a free slot in XInputManager; with no slot free the touch
				// is consumed and ignored.
				int freePointerIndex = input_manager.getFreePointerIndex();
				if (freePointerIndex == -1)
					return true;
				input_manager.realId[freePointerIndex] = pointerId;
				int x = (int) event.getX(index);
				int y = (int) event.getY(index);
				input_manager.touched[freePointerIndex] = true;
				dispatchTouchEvent(x, y,
						MotionEvent.ACTION_DOWN,
						freePointerIndex);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				// An up for an unknown pointer is skipped; otherwise its slot is freed before the
				// up is passed on.
				int pointerIndex = input_manager.lookUpPointerIndex(pointerId);
				if (pointerIndex == -1)
					break;
				else
					input_manager.realId[pointerIndex] = -1;
				x = (int) event.getX(index);
				y = (int) event.getY(index);
				input_manager.touched[pointerIndex] = false;
				dispatchTouchEvent(x, y,
						MotionEvent.ACTION_UP,
						pointerIndex);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every finger, so each pointer with a slot is dispatched
				// separately.
				int pointerCount = event.getPointerCount();
				for (int i = 0; i < pointerCount; i++) {
					index = i;
					pointerId = event.getPointerId(index);
					x = (int) event.getX(index);
					y = (int) event.getY(index);
					pointerIndex = input_manager.lookUpPointerIndex(pointerId);
					if (pointerIndex == -1)
						continue;
					else {
						dispatchTouchEvent(x, y,
								MotionEvent.ACTION_MOVE,
								pointerIndex);
					}
				}
				break;
			}
			processed = true;
		}
		return processed;
	}

	// 计算屏幕坐标转化成世界坐标
	private void toStageCoordinates(float screen_x, float screen_y, Vector2 v) {
		// Example: screen x 690, half width 540, camera x -50 and zoom 2 give world x (690 - 540 +
		// 50) / 2 = 100, matching showCoinEffect's forward mapping.
		v.set((screen_x - screen_width_half - camera.position.x) / camera.zoom, (screen_y
				- screen_height_half - camera.position.y)
				/ camera.zoom);
	}

	// 是不是已经有面板显示了
	private boolean isPanelShowing() {
		// A visible panel blocks camera dragging and the gesture detector's handling of taps that
		// nothing else took.
		if (panel_guess != null && (panel_guess.visible || panel_notice.visible)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * type is MotionEvent.ACTION_DOWN, ACTION_UP or ACTION_MOVE. Only one node at a time holds touchFocus.
	 */
	public boolean dispatchTouchEvent(int screen_x, int screen_y, int type, int pointerIndex) {
		// Only pointer 0 is hit-tested; a second finger going down cancels the current focus.
		// Overlay actors are tested in screen coordinates, star nodes in world coordinates.
		BaseNode actor;
		boolean processed = false;
		if (type == MotionEvent.ACTION_DOWN) {
			last_touch_x = screen_x;
			last_touch_y = screen_y;
			if (touchFocus != null) {
				touchFocus.touchCancel();
			}
			touchFocus = null;

			// touchFocus同时只有一个，其中一个对象处理了，其他对象就不再处理
			// 目前仅支持单点
			if (pointerIndex == 0) {
				toStageCoordinates(screen_x, screen_y, temp);

				// 控件的控制 窗口的判定
				for (int i = actor_list.size() - 1; i >= 0; i--) {
					// Reverse order tests the topmost actor first; invisible actors are skipped.
					actor = actor_list.get(i);
					if (actor.visible && actor.hitTest(screen_x, screen_y)) {
						actor.touchDown(screen_x, screen_y, pointerIndex);
						touchFocus = actor;
						break;
					}
				}

				// 控件没有处理时，再判定星球的点击
				if (touchFocus == null) {
					for (int i = 0; i < star_list.size(); i++) {
						actor = star_list.get(i);
						// Stars are tested only when no overlay actor took the touch, and the
						// first hit in star_list wins.
						if (actor.hitTest(temp.x, temp.y)) {
							actor.touchDown(temp.x, temp.y, pointerIndex);
							touchFocus = actor;
							break;
						}
					}
				}
			} else {
				// 不支持多点触摸
				if (touchFocus != null) {
					touchFocus.touchCancel();
				}
			}

			// The gesture detector sees every down, so pinch and pan work even when a node took
			// focus.
			gesture_detector.touchDown(screen_x, screen_y, pointerIndex);
			processed = true;
		} else if (type == MotionEvent.ACTION_MOVE) {// touchDraged 属于touchMove
			int deltaX = screen_x - last_touch_x;
			int deltaY = screen_y - last_touch_y;

			// Moves without a change in position are ignored, and the last point is updated only
			// when it changes.
			if (deltaX != 0 || deltaY != 0) {
				last_touch_x = screen_x;
				last_touch_y = screen_y;

				boolean touchMoved = false;
				toStageCoordinates(screen_x, screen_y, temp);
				if (touchFocus != null) {
					if (touchFocus.touchMove(temp.x, temp.y, pointerIndex)) {
						touchMoved = true;
					}
				}

				// If the focused node did not use the move and the detector treats it as a drag,
				// the focus is cancelled so the pan is not also read as a node tap.
				if (!isPanelShowing()
						&& (!touchMoved && gesture_detector.touchDragged(screen_x, screen_y,
								pointerIndex))) {
					if (touchFocus != null) {
						touchFocus.touchCancel();
					}
				}
			}

			processed = true;
		} else {
			// An up goes either to the focused node in world coordinates or, when nothing holds
			// focus and no panel shows, to the gesture detector.
			if (touchFocus == null) {
				if (!isPanelShowing()) {
					// 如果没有被界面与星球处理，交给手势检测
					gesture_detector.touchUp(screen_x, screen_y, pointerIndex);
				}
			} else {
				toStageCoordinates(screen_x, screen_y, temp);
				touchFocus.touchUp(temp.x, temp.y, pointerIndex);
				touchFocus = null;
			}
			processed = true;
		}

		return processed;
	}

	/**
	 * Turns detector callbacks into camera motion: pans and pinch zooms apply at once, while
	 * flings and focus moves are advanced by update each frame.
	 */
	class CameraController implements XGestureDetector.GestureListener {
		private boolean flinging = false;
		private float velX, velY;
		private boolean camera_zoom = false;
		private float target_zoom_scale;
		private boolean focus_to_xy = false;
		private float focus_x, focus_y;

		private XCamera camera;
		private float zoom_scale_min, zoom_scale_max;

		private float initialScale = 1;

		// 初始化摄像机和设置缩放比例
		public CameraController(XCamera camera, float zoom_scale_min, float zoom_scale_max) {
			this.camera = camera;
			this.zoom_scale_min = zoom_scale_min;
			this.zoom_scale_max = zoom_scale_max;
		}

		@Override
		public boolean touchDown(int x, int y, int pointer) {
			// Each new touch stops a fling or glide and records the zoom that the next pinch
			// scales from.
			flinging = false;
			camera_zoom = false;
			initialScale = camera.zoom;
			focus_to_xy = false;
			return false;
		}

		@Override
		public boolean tap(int x, int y, int count) {
			return false;
		}

		@Override
		public boolean longPress(int x, int y) {
			return true;
		}

		@Override
		public boolean fling(float velocityX, float velocityY) {
			flinging = true;
			// The fling speed is scaled by the current zoom and halved before update decays it.
			velX = camera.zoom * velocityX * 0.5f;
			velY = camera.zoom * velocityY * 0.5f;
			return false;
		}

		@Override
		public boolean pan(int screenX, int screenY, int deltaX, int deltaY) {
			// Screen deltas are added directly, so the content follows the finger at any zoom;
			// camera.x and camera.y mirror the position.
			camera.position.add(deltaX, deltaY);
			camera.x = camera.position.x;
			camera.y = camera.position.y;
			return true;
		}

		@Override
		public boolean zoom(float initialDistance, float distance, Vector2 focus) {
			// The zoom is the distance ratio times the zoom at touch down; spreading the fingers
			// from 200 to 400 pixels at zoom 1 gives 2, then limits apply.
			float ratio = distance / initialDistance;
			float oldScale = camera.zoom;
			
			camera.zoom =ratio * initialScale;
			
			if (camera.zoom > zoom_scale_max) {
				camera.zoom = zoom_scale_max;
			}
			else if (camera.zoom < zoom_scale_min) {
				camera.zoom = zoom_scale_min;
			}

			// 以焦点为中心缩放
			temp.x = (focus.x  - screen_width_half - camera.position.x) / camera.zoom;
			// temp is the world point under the focus at the new zoom and focus is the same point
			// at the old zoom; shifting the camera by their difference times the new zoom keeps
			// that point under the fingers. This reuses GameView's temp vector and overwrites the
			// focus argument.
			temp.y = (focus.y  - screen_height_half - camera.position.y) / camera.zoom;

			focus.x = (focus.x - screen_width_half - camera.position.x) / oldScale;
			focus.y = (focus.y - screen_height_half - camera.position.y) / oldScale;

			camera.position.add((temp.x - focus.x) * camera.zoom, (temp.y - focus.y) * camera.zoom);

			camera.x = camera.position.x;
			camera.y = camera.position.y;
			return true;
		}

		@Override
		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
				Vector2 pointer2) {
			return false;
		}

		/**
		 * Starts a glide of the camera position towards the given screen-space offset, carried out
		 * by update.
		 */
		public void focusToXy(float x, float y) {
			focus_to_xy = true;
			focus_x = x;
			focus_y = y;
		}

		public void update(float delta) {
			// Each update covers a twentieth of the remaining distance, whatever the frame time:
			// 100 units away moves 5, then 4.75, and the glide stops once both steps fall below
			// 0.001.
			if (focus_to_xy) {// 转场的时候不理会其他事件
				flinging = false;
				velX = 0;
				velY = 0;

				// 每次移动剩余距离的1/20，x与y同时到达
				float stepX = (focus_x - camera.position.x) / 20;
				float stepY = (focus_y - camera.position.y) / 20;

				camera.position.add(stepX, stepY);
				camera.x = camera.position.x;
				camera.y = camera.position.y;

				if (Math.abs(stepX) < 0.001f && Math.abs(stepY) < 0.001f) {
					focus_to_xy = false;
				}
			}

			if (flinging) {
				// The fling loses 5 percent of its speed per update, and an axis stops once its
				// speed falls below 0.01.
				velX *= 0.95f;
				velY *= 0.95f;
				camera.position.add(velX * delta, velY * delta);
				camera.x = camera.position.x;
				camera.y = camera.position.y;
				if (Math.abs(velX) < 0.01f)
					velX = 0;
				if (Math.abs(velY) < 0.01f)
					velY = 0;
			}

			if (camera_zoom) {
				// The zoom covers a fifth of the remaining gap to target_zoom_scale on each
				// update.
				camera.zoom -= (camera.zoom - target_zoom_scale) / 5;
			}
		}

	}

	/**********************************************************/
	/** 动态扩展星球 **/
	/**********************************************************/

	public void getScrabbleNodeExtendData(final TuPuNode node, String round,
			final int starId) {
		
		// Requests more relations for a tapped node; on success the result is applied at once if
		// the move has ended, otherwise stored for the move's completion listener.
		ServerRequests.getExtendRelations(round, starId, new ServerRequests.ResponseCallback<List<GameData>>() {

			@Override
			public void onPostSuccess(ResponseObject<List<GameData>> responseObj) {
				List<GameData> data = responseObj.getData();
				LogUtils.debug(">>><<<<" + data);
				// An empty or missing list marks the node dead so later taps only show the toast;
				// a missing list becomes empty so the node still has its finished state applied.
				if (data == null || data.size() == 0) {
					Toast.makeText(context, R.string.no_extendable_relations, Toast.LENGTH_SHORT)
							.show();
					node.is_dead = true;
					if (data == null) {
						data = new ArrayList<GameData>();
					}
				}
				
				// 如果数据来的时候，动画已经播放完成，那么就不做动画了。否则等待动画完成后再做动画
				if(action_completed) {
					node.is_refreshing = false;
					addRelations(starId, data);
				} else {
					setRelationsData(starId, data);
				}
			}

			@Override
			public void onPostError(ResponseObject<List<GameData>> responseObj) {
				// On error or cancel only the refreshing flag is cleared; nothing is stored, so
				// the move's completion adds no nodes.
				node.is_refreshing = false;
			}
			@Override
			public void onCanceled(ResponseObject<List<GameData>> responseObj) {
				node.is_refreshing = false;
			}
		});
	}

	public void submitScrabbleResult(String round, final GameResultStatistics result) {
		// A loading dialog covers the wait; success passes the server data on, while error or
		// cancel report zero coins with an empty result so the game still ends and the activity is
		// told.
		LoadingDialogUtil.show(activity);
		ServerRequests.submitGameResult(round, result, new ServerRequests.ResponseCallback<GameResultData>() {

			@Override
			public void onPostSuccess(ResponseObject<GameResultData> responseObj) {
				GameResultData data = responseObj.getData();
				LogUtils.debug(">>><<<<" + data);
				onGameResultDataReturn(data, result);
				LoadingDialogUtil.dismiss();
			}

			@Override
			public void onPostError(ResponseObject<GameResultData> responseObj) {
				result.setUserCoins(0);
				GameResultData data = new GameResultData(0, 0, "");
				onGameResultDataReturn(data, result);
				LoadingDialogUtil.dismiss();
			}

			@Override
			public void onCanceled(ResponseObject<GameResultData> responseObj) {
				result.setUserCoins(0);
				GameResultData data = new GameResultData(0, 0, "");
				onGameResultDataReturn(data, result);
				LoadingDialogUtil.dismiss();
			}
		});
	}
}
