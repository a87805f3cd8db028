/*
 * Starts one game round from the star and begin data that obtainIntentWithExtras put in the
 * intent. It passes resume, stop and back presses on to GameView, and swaps the game for a result
 * panel when GameView reports the outcome. The two first-time hint flags live in the private game
 * preferences. onCreate copies them into Var, and the setters write them back for later rounds.
 */
package com.zentelio.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.engine.utils.XInputManager;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.Star;
import com.zentelio.discover.module.GameBeginData;
import com.zentelio.discover.module.GameResultData;
import com.zentelio.discover.module.GameResultStatistics;
import com.zentelio.discover.module.PhysicsWorld;

/**
 * Hosts GameView for one round on the star the scrabble tab chose, then shows the round's result.
 */
public class GameActivity extends Activity {

	private static final String EXTRA_STAR = "star";
	private static final String EXTRA_DATA = "data";
	private static final String PREFS = "game";
	private static final String HINT_BUY_ANSWER = "hint_buy_answer";
	private static final String HINT_NEXT_STEP = "hint_next_step";

	private GameView gameView;
	private SharedPreferences prefs;

	public static Intent obtainIntentWithExtras(Context context, Star star, GameBeginData data) {
		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra(EXTRA_STAR, star);
		intent.putExtra(EXTRA_DATA, data);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flags are read before the layout is inflated, so Var holds them by the time GameView
		// is created. Both default to true on the first run.
		prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		Var.IS_HINT_BUY_ANSWER = prefs.getBoolean(HINT_BUY_ANSWER, true);
		Var.IS_HINT_NEXT_STEP = prefs.getBoolean(HINT_NEXT_STEP, true);

		// Pointer slots of a touch that an earlier game never saw end would stay taken.
		XInputManager.getInstance().init();
		setContentView(R.layout.activity_game);
		gameView = (GameView) findViewById(R.id.game_view);
		// GameView gets the activity before beginGame, because it reports the result back through
		// onGameResultDataReturn.
		gameView.setActivity(this);
		// Both extras are Serializable. An intent not built by obtainIntentWithExtras may lack
		// them, and then null is returned here.
		Star star = (Star) getIntent().getSerializableExtra(EXTRA_STAR);
		GameBeginData data = (GameBeginData) getIntent().getSerializableExtra(EXTRA_DATA);
		gameView.beginGame(data, star);
		findViewById(R.id.game_result_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameView.onStop();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so a back press does not finish the activity here; GameView decides
		// what a back press does.
		gameView.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhysicsWorld.Destroy();
	}

	public void setHintBuyAnswer(boolean hint) {
		// commit writes synchronously. The stored value reaches Var when a later round's onCreate
		// reads it back.
		prefs.edit().putBoolean(HINT_BUY_ANSWER, hint).commit();
	}

	public void setHintNextStep(boolean hint) {
		prefs.edit().putBoolean(HINT_NEXT_STEP, hint).commit();
	}

	/** Called by GameView once the round is over and the server has answered (or failed to). */
	public void onGameResultDataReturn(GameResultData data, GameResultStatistics result) {
		// The game view is hidden and the result panel shown in its place. The panel's texts are
		// filled from both result objects.
		gameView.setVisibility(View.GONE);
		findViewById(R.id.game_result_panel).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.game_result_rate)).setText(getString(R.string.game_result_rate, result.getRightRate()));
		((TextView) findViewById(R.id.game_result_coins)).setText(getString(R.string.game_result_coins,
				result.getUserCoins(), data.getTotalCoins()));
		((TextView) findViewById(R.id.game_result_counts)).setText(getString(R.string.game_result_counts,
				result.getRightStarTimes(), result.getWrongStarTimes(), result.getBuyTimes()));
		((TextView) findViewById(R.id.game_result_message)).setText(data.getMessage());
		ScrabbleWrongStarsAdapter adapter = new ScrabbleWrongStarsAdapter(this);
		((ListView) findViewById(R.id.game_result_wrong_stars)).setAdapter(adapter);
		// The wrong stars are handed to the adapter only after it is attached to the list.
		adapter.notifyDataSetChanged(result.getWrongStars());
	}
}
