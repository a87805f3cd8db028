package com.teldanex.miss8.fragment;

import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.LoadingDialogUtil;
import com.zentelio.discover.module.GameBeginData;

/**
 * Takes the reply to the round asked for the chosen star: closes the loading dialog and hands
 * the round to the scrabble tab, which opens the game (or refuses it past today's limit).
 */
public class GameBeginRequestHandler implements ServerRequests.ResponseCallback<GameBeginData> {

	private final ScrabbleFragment fragment;
	private final Star star;

	public GameBeginRequestHandler(ScrabbleFragment fragment, Star star) {
		this.fragment = fragment;
		this.star = star;
	}

	@Override
	public void onPostSuccess(ResponseObject<GameBeginData> responseObj) {
		LoadingDialogUtil.dismiss();
		if (!fragment.isAdded()) {
			return;
		}
		if (responseObj.getData() == null) {
			showFailure();
			return;
		}
		fragment.launchGame(star, responseObj.getData());
	}

	@Override
	public void onPostError(ResponseObject<GameBeginData> responseObj) {
		LoadingDialogUtil.dismiss();
		if (fragment.isAdded()) {
			showFailure();
		}
	}

	private void showFailure() {
		Toast.makeText(fragment.getActivity(), R.string.scrabble_game_load_failed, Toast.LENGTH_SHORT).show();
	}
}
