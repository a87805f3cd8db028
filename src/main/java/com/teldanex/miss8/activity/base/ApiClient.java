package com.teldanex.miss8.activity.base;

import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.zentelio.discover.module.GameBeginData;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server calls of the scrabble tab. They go through ServerRequests' request helper, so they
 * share its protocol and threading: the callback is called on the main thread.
 */
public class ApiClient {

	/** The stars of the carousel, in the order the server gives. */
	public static void requestStars(ServerRequests.ResponseCallback<List<Star>> callback) {
		Type type = new TypeToken<ResponseObject<List<Star>>>() {
		}.getType();
		ServerRequests.post("api/scrabble/stars", CommonRequestParam.GQGAME_BEGINLIST_FUNID,
				new LinkedHashMap<String, Object>(), type, callback);
	}

	/** The stars whose names hold keyword. */
	public static void searchStars(String keyword, ServerRequests.ResponseCallback<List<Star>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("keyword", keyword);
		Type type = new TypeToken<ResponseObject<List<Star>>>() {
		}.getType();
		ServerRequests.post("api/scrabble/search", CommonRequestParam.SEARCH_STAR01_FUNID, params, type,
				callback);
	}

	/**
	 * Asks for a round around star: the related stars to guess, the time limit, the coin prices,
	 * the player's coins and today's plays, and the round's id.
	 */
	public static void requestGameData(Star star,
			ServerRequests.ResponseCallback<GameBeginData> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("starId", star.getStarId());
		Type type = new TypeToken<ResponseObject<GameBeginData>>() {
		}.getType();
		ServerRequests.post("api/game/begin", CommonRequestParam.GQGAME_BEGIN1_FUNID, params,
				type, callback);
	}
}
