/*
 * Holds the game's shared layout sizes, text sizes and texts as static fields. init reads the
 * screen density and turns each dp size into whole pixels through dip2px. It also loads the texts
 * from resources and fills the answer-price text with 0. Until init runs, the sizes are 0, the
 * texts are null and the density is 1.
 */
package com.zentelio.discover;

import android.content.Context;
import android.content.res.Resources;

import com.teldanex.miss8.R;

/**
 * The game's sizes (in pixels, from dp), texts and first-time hint flags. init must run before
 * GameView reads any of them.
 */
public class Var {

	/** true until the hint has been shown once; GameActivity loads and keeps them. */
	public static boolean IS_HINT_BUY_ANSWER = true;
	public static boolean IS_HINT_NEXT_STEP = true;

	public static int TUPU_SIZE_WIDTH;
	public static int TUPU_SIZE_HEIGHT;
	public static int STAR_WIDTH;
	public static int STAR_HEIGHT;
	public static int STAR_OFFSET_X;
	public static int STAR_OFFSET_Y;
	public static int STAR_TEXT_OFFSET;
	public static int HIDDE_STAR_WIDTH;
	public static int HIDDE_STAR_HEIGHT;
	public static int PANEL_BUTTON_WIDTH;
	public static int PANEL_BUTTON_HEIGHT;
	public static int PANEL_NOTICE_WIDTH;
	public static int PANEL_NOTICE_HEIGHT;
	public static int BUTTON_BACK_DIAMETER;
	public static int BUTTON_BACK_OFFSET;
	public static int BUTTON_GUESS_DIAMETER;
	public static int ICON_COIN_WIDTH;
	public static int ICON_COIN_HEIGHT;
	public static int ICON_TIMER_WIDTH;
	public static int ICON_TIMER_HEIGHT;
	public static int TOP_OFFSET_Y;
	public static int LENGTH_EXTEND;
	public static int LENGTH_AROUND_NODE;

	public static float TEXT_SIZE_STAR;
	public static float TEXT_SIZE_RELATION;
	public static float TEXT_SIZE_COIN;
	public static float TEXT_SIZE_TIME;
	public static float TEXT_SIZE_GUSSES;
	public static float TEXT_SIZE_GUSSES_PANEL;
	public static float PANEL_TEXT_OFFSET_Y;
	public static float PANEL_SUBTEXT_CENTER_OFFSET_Y;

	public static String SHOW_RIGHT_ANSWER;
	public static String COIN_NOT_ENOUGH;
	public static String EXIT_GAME_ALERT;
	public static String EXIT_GAME_SUB_ALERT;
	public static String BUTTON_YES;
	public static String BUTTON_NO;

	/**
	 * Stays 1 until init reads the real density, so dip2px called before init returns the dp value
	 * unchanged.
	 */
	private static float density = 1;
	/**
	 * A format with one integer slot. init replaces it with the resource text, which
	 * setSpendCoinsCountWhenHint then fills.
	 */
	private static String showRightAnswerFormat = "%d";

	public static void init(Context context, Resources resources) {
		// The density must be read first, because every dip2px call below uses it.
		density = resources.getDisplayMetrics().density;
		TUPU_SIZE_WIDTH = dip2px(72);
		TUPU_SIZE_HEIGHT = dip2px(92);
		STAR_WIDTH = dip2px(64);
		STAR_HEIGHT = dip2px(64);
		STAR_OFFSET_X = dip2px(4);
		STAR_OFFSET_Y = dip2px(4);
		STAR_TEXT_OFFSET = dip2px(6);
		HIDDE_STAR_WIDTH = dip2px(72);
		HIDDE_STAR_HEIGHT = dip2px(72);
		PANEL_BUTTON_WIDTH = dip2px(100);
		PANEL_BUTTON_HEIGHT = dip2px(40);
		PANEL_NOTICE_WIDTH = dip2px(260);
		PANEL_NOTICE_HEIGHT = dip2px(140);
		BUTTON_BACK_DIAMETER = dip2px(36);
		BUTTON_BACK_OFFSET = dip2px(10);
		BUTTON_GUESS_DIAMETER = dip2px(56);
		ICON_COIN_WIDTH = dip2px(24);
		ICON_COIN_HEIGHT = dip2px(24);
		ICON_TIMER_WIDTH = dip2px(90);
		ICON_TIMER_HEIGHT = dip2px(36);
		TOP_OFFSET_Y = dip2px(12);
		LENGTH_EXTEND = dip2px(120);
		LENGTH_AROUND_NODE = dip2px(140);

		// Text sizes and offsets are floats but still get the rounded whole-pixel value from
		// dip2px. At density 1.5, 13 dp gives 19.5 + 0.5, which is 20.
		TEXT_SIZE_STAR = dip2px(13);
		TEXT_SIZE_RELATION = dip2px(12);
		TEXT_SIZE_COIN = dip2px(18);
		TEXT_SIZE_TIME = dip2px(18);
		TEXT_SIZE_GUSSES = dip2px(13);
		TEXT_SIZE_GUSSES_PANEL = dip2px(16);
		PANEL_TEXT_OFFSET_Y = dip2px(6);
		PANEL_SUBTEXT_CENTER_OFFSET_Y = dip2px(24);

		// Only the format is kept here. SHOW_RIGHT_ANSWER itself is built by
		// setSpendCoinsCountWhenHint.
		showRightAnswerFormat = resources.getString(R.string.game_show_right_answer);
		COIN_NOT_ENOUGH = resources.getString(R.string.game_coin_not_enough);
		EXIT_GAME_ALERT = resources.getString(R.string.game_exit_alert);
		EXIT_GAME_SUB_ALERT = resources.getString(R.string.game_exit_sub_alert);
		BUTTON_YES = resources.getString(R.string.game_button_yes);
		BUTTON_NO = resources.getString(R.string.game_button_no);
		// Gives SHOW_RIGHT_ANSWER a value, with a price of 0, until the real price is set.
		setSpendCoinsCountWhenHint(0);
	}

	/** Puts the answer's price into the "see the answer?" text. */
	public static void setSpendCoinsCountWhenHint(int coins) {
		// Formatted with the default locale. The text changes only when this is called again with
		// a new price.
		SHOW_RIGHT_ANSWER = String.format(showRightAnswerFormat, coins);
	}

	public static int dip2px(int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
		// 72 dp at density 1.5 gives 108 + 0.5, which is cast to 108, and 10 dp at density 2.75
		// gives 27.5 + 0.5, which is cast to 28.
		return (int) (dip * density + 0.5f);
	}
}
