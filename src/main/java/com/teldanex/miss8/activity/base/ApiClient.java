package com.teldanex.miss8.activity.base;

import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.location.bean.Star;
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

	// The func ids are CommonRequestParam's GQGAME_BEGINLIST_FUNID and SEARCH_STAR01_FUNID.
	/** The carousel's star list. */
	static final String FUNC_STAR_LIST = "1305";
	/** Search stars by name. */
	static final String FUNC_STAR_SEARCH = "1076";

	static final String PATH_STARS = "api/scrabble/stars";
	static final String PATH_STAR_SEARCH = "api/scrabble/search";

	/** The stars of the carousel, in the order the server gives. */
	public static void requestStars(ServerRequests.ResponseCallback<List<Star>> callback) {
		Type type = new TypeToken<ResponseObject<List<Star>>>() {
		}.getType();
		ServerRequests.post(PATH_STARS, FUNC_STAR_LIST,
				new LinkedHashMap<String, Object>(), type, callback);
	}

	/** The stars whose names hold keyword. */
	public static void searchStars(String keyword, ServerRequests.ResponseCallback<List<Star>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("keyword", keyword);
		Type type = new TypeToken<ResponseObject<List<Star>>>() {
		}.getType();
		ServerRequests.post(PATH_STAR_SEARCH, FUNC_STAR_SEARCH, params, type,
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
		ServerRequests.post(ServerRequests.PATH_GAME_BEGIN, ServerRequests.FUNC_GAME_BEGIN, params,
				type, callback);
	}
}
