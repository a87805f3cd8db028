package com.teldanex.miss8.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.location.bean.AdvertColumn;
import com.teldanex.miss8.location.bean.Huodong;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.SeekSearchResult;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.TagArticles;
import com.teldanex.miss8.location.bean.TagChannel;
import com.teldanex.miss8.location.bean.UrlArticle;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.HttpConfig;
import com.zentelio.discover.module.GameData;
import com.zentelio.discover.module.GameResultData;
import com.zentelio.discover.module.GameResultStatistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's calls to its server. Each call POSTs the JSON object
 * {"userID": ..., "funcID": ..., "customizedParams": {...}} to HttpConfig.DEF_SERVER plus its own path, and the
 * reply is the envelope ResponseObject {"result", "message", "data"}. The request runs on a
 * background thread and the callback is called on the main thread: onPostSuccess when the reply
 * says result 1, onPostError otherwise (with the parsed reply, or null when the request or the
 * parsing failed).
 */
public class ServerRequests {

	private static final String TAG = "ServerRequests";

	public interface ResponseCallback<T> {
		void onPostSuccess(ResponseObject<T> responseObj);

		void onPostError(ResponseObject<T> responseObj);

		default void onCanceled(ResponseObject<T> responseObj) {
		}
	}

	private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
	private static final int READ_TIMEOUT_MS = 20 * 1000;
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final Gson GSON = new Gson();

	/**
	 * The relations of a star on the board of the round roundId. An empty list means the star
	 * has none.
	 */
	public static void getExtendRelations(String roundId, int starId,
			ResponseCallback<List<GameData>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("roundID", roundId);
		params.put("starId", starId);
		Type type = new TypeToken<ResponseObject<List<GameData>>>() {
		}.getType();
		post("api/game/extend", CommonRequestParam.GQGAME_BEGIN2_FUNID, params, type, callback);
	}

	/**
	 * Sends the statistics of the round roundId when its time is up. The reply holds the
	 * player's coins after the round and the rounds played today.
	 */
	public static void submitGameResult(String roundId, GameResultStatistics result,
			ResponseCallback<GameResultData> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("roundID", roundId);
		params.put("result", result);
		Type type = new TypeToken<ResponseObject<GameResultData>>() {
		}.getType();
		post("api/game/result", CommonRequestParam.GQGAME_OVER_GET_SCROE_FUNID, params, type, callback);
	}

	/**
	 * The watch tab's own content: the adverts of its header pager that run today, the heaviest
	 * first. No func id of CommonRequestParam names adverts; KX01 (快讯, news flash) is the nearest.
	 */
	public static void requestWatchContent(
			ResponseCallback<List<AdvertColumn>> callback) {
		Type type = new TypeToken<ResponseObject<List<AdvertColumn>>>() {
		}.getType();
		post("api/watch/content", CommonRequestParam.KX01_FUNID,
				new LinkedHashMap<String, Object>(), type, callback);
	}

	// The Me tab's calls: the account, the activities and the feedback. Each runs on the calling
	// thread (the Me screens call from their own threads) and returns the reply, or null when the
	// request failed. Every call names the user it is about, userID (null for a guest). The func
	// ids are CommonRequestParam's where one fits (SETTINGS_MOBILE_LOGIN_FUNID, SETTINGS02_FUNID,
	// ACTIVITY01_FUNID); the user info and the feedback have their own, 2002 and 2005.
	static final String FUNC_USER_INFO = "2002";
	static final String FUNC_FEEDBACK = "2005";

	/**
	 * Signs in to the app with the account a platform (channel 1 QQ, 2 Sina, 4 WeChat) vouched
	 * for: the server finds the user that account belongs to or makes one. With bindUserId (the
	 * user signed in already) the account is bound to that user instead.
	 */
	public static ResponseObject<LoginState> loginUser(int channel,
			String uid, String name, String iconUrl, String bindUserId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("channel", channel);
		params.put("uid", uid);
		params.put("name", name);
		params.put("iconUrl", iconUrl);
		params.put("bindUserID", bindUserId);
		return postSync("api/user/login", CommonRequestParam.SETTINGS_MOBILE_LOGIN_FUNID,
				params, new TypeToken<ResponseObject<LoginState>>() {
				}.getType());
	}

	/** The user's name, picture, level, days in the circle (quanage) and golds as they are now. */
	public static ResponseObject<LoginState> requestUserInfo(String userId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userID", userId);
		return postSync("api/user/info", FUNC_USER_INFO, params,
				new TypeToken<ResponseObject<LoginState>>() {
				}.getType());
	}

	/** Ends the user's session on the server. */
	public static ResponseObject<Object> logoutUser(String userId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userID", userId);
		return postSync("api/user/logout", CommonRequestParam.SETTINGS02_FUNID,
				params, new TypeToken<ResponseObject<Object>>() {
				}.getType());
	}

	/** The activities running now, with this user's code for each and any reward just given. */
	public static ResponseObject<List<Huodong>> requestActivities(String userId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userID", userId);
		return postSync("api/activity/list", CommonRequestParam.ACTIVITY01_FUNID,
				params, new TypeToken<ResponseObject<List<Huodong>>>() {
				}.getType());
	}

	/** Posts the user's feedback text. */
	public static ResponseObject<Object> sendFeedback(String userId, String content) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userID", userId);
		params.put("content", content);
		return postSync("api/feedback", FUNC_FEEDBACK, params, new TypeToken<ResponseObject<Object>>() {
		}.getType());
	}

	// The seek tab. The followed tags of the last answer are kept until reset() (at a login or a
	// logout, so another user's tags are never shown) or a newer answer: requestTags answers from
	// them, requestTagUpdate always asks the server.
	private static ArrayList<Tag> seekTags;
	private static int seekTagsGeneration;

	/** The user's followed tags: the kept ones, else the server's. */
	public static void requestTags(final ResponseCallback<List<Tag>> callback) {
		if (seekTags == null) {
			requestTagUpdate(callback);
			return;
		}
		final ResponseObject<List<Tag>> kept = new ResponseObject<List<Tag>>();
		kept.result = 1;
		kept.data = new ArrayList<Tag>(seekTags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					callback.onPostSuccess(kept);
				}
			}
		});
	}

	/** The user's followed tags as the server has them now (each with its count of new articles). */
	public static void requestTagUpdate(ResponseCallback<List<Tag>> callback) {
		Type type = new TypeToken<ResponseObject<List<Tag>>>() {
		}.getType();
		post("api/seek/tags", CommonRequestParam.FOLLOW01_FUNID,
				new LinkedHashMap<String, Object>(), type, keepSeekTags(callback));
	}

	/**
	 * Replaces the user's followed tags with those of followJson (Tag.generateFollowRequestJson);
	 * the reply holds the followed tags as stored.
	 */
	public static void requestFollow(String followJson, ResponseCallback<List<Tag>> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("follow", followJson);
		Type type = new TypeToken<ResponseObject<List<Tag>>>() {
		}.getType();
		post("api/seek/follow", CommonRequestParam.FOLLOW04_FUNID, params,
				type, keepSeekTags(callback));
	}

	/** Forgets the kept followed tags, so the next requestTags asks the server. */
	public static void reset() {
		seekTags = null;
		seekTagsGeneration++;
	}

	private static ResponseCallback<List<Tag>> keepSeekTags(
			final ResponseCallback<List<Tag>> callback) {
		final int generation = seekTagsGeneration;
		return new ResponseCallback<List<Tag>>() {

			@Override
			public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
				if (responseObj.data == null) {
					responseObj.data = new ArrayList<Tag>();
				}
				// An answer asked for before a reset belongs to the user of before.
				if (generation == seekTagsGeneration) {
					seekTags = new ArrayList<Tag>(responseObj.data);
				}
				if (callback != null) {
					callback.onPostSuccess(responseObj);
				}
			}

			@Override
			public void onPostError(ResponseObject<List<Tag>> responseObj) {
				if (callback != null) {
					callback.onPostError(responseObj);
				}
			}

			@Override
			public void onCanceled(ResponseObject<List<Tag>> responseObj) {
				if (callback != null) {
					callback.onCanceled(responseObj);
				}
			}
		};
	}

	/**
	 * The adverts of the seek tab's header pager that run today, the heaviest first. No func id of
	 * CommonRequestParam names adverts; TOPIC01 (查看话题, the topics page) is the nearest.
	 */
	public static void requestSeekAdverts(ResponseCallback<List<AdvertColumn>> callback) {
		Type type = new TypeToken<ResponseObject<List<AdvertColumn>>>() {
		}.getType();
		post("api/seek/adverts", CommonRequestParam.TOPIC01_FUNID,
				new LinkedHashMap<String, Object>(), type, callback);
	}

	/** A tag's page: the tag, whether the user follows it, and its articles, the newest first. */
	public static void requestTagArticles(String keyWord, ResponseCallback<TagArticles> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("keyWord", keyWord);
		Type type = new TypeToken<ResponseObject<TagArticles>>() {
		}.getType();
		post("api/seek/tag", CommonRequestParam.SEARCH_TOPIC02_FUNID, params,
				type, callback);
	}

	/** The tags and the articles that hold the words. */
	public static void requestSeekSearch(String words, ResponseCallback<SeekSearchResult> callback) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("words", words);
		Type type = new TypeToken<ResponseObject<SeekSearchResult>>() {
		}.getType();
		post("api/seek/search", CommonRequestParam.ARTICLE07_FUNID, params,
				type, callback);
	}

	/** Every channel (tag): the followed ones first with selected 1 in their order, then the others with 0. */
	public static void requestChannels(ResponseCallback<List<TagChannel>> callback) {
		Type type = new TypeToken<ResponseObject<List<TagChannel>>>() {
		}.getType();
		post("api/seek/channels", CommonRequestParam.MORE_ATTENTIONS_FUNID,
				new LinkedHashMap<String, Object>(), type, callback);
	}

	/**
	 * On the calling (background) thread: a page of the pets (萌宠) articles older than
	 * lastFetchTime; the reply's lastFetchTime asks for the next page, residueNum tells how many
	 * are left. Null when the request failed.
	 */
	public static ResponseObject<List<UrlArticle>> requestComicArticles(String lastFetchTime) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("lastFetchTime", lastFetchTime);
		return ArticleApi.postList("api/seek/comic", CommonRequestParam.ARTICLE09_FUNID, params,
				new TypeToken<ResponseObject<List<UrlArticle>>>() {
				}.getType());
	}

	/**
	 * POSTs one call off the main thread and hands its parsed reply to the callback on the main
	 * thread. replyType is the full type of the reply, ResponseObject<T>.
	 */
	static <T> void post(final String path, final String funcID, final Map<String, Object> params,
			final Type replyType, final ResponseCallback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(new Runnable() {

			@Override
			public void run() {
				final ResponseObject<T> responseObj = postSync(path, funcID, params, replyType);
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (responseObj != null && responseObj.result == 1) {
							callback.onPostSuccess(responseObj);
						} else {
							callback.onPostError(responseObj);
						}
					}
				});
			}
		}, TAG + " " + path);
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * POSTs one call on the calling thread (never the main thread) and returns its parsed reply,
	 * or null when the request or the parsing failed.
	 */
	public static <T> ResponseObject<T> postSync(String path, String funcID, Map<String, Object> params,
			Type replyType) {
		ResponseObject<T> reply = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.DEF_SERVER + path)
					.openConnection();
			try {
				Map<String, Object> body = new LinkedHashMap<String, Object>();
				body.put("userID", CommonRequestParam.getCRP().getUserID());
				body.put("funcID", funcID);
				body.put("customizedParams", params);
				byte[] out = GSON.toJson(body).getBytes(UTF_8);

				conn.setRequestMethod("POST");
				conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
				conn.setReadTimeout(READ_TIMEOUT_MS);
				conn.setUseCaches(false);
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(out.length);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				conn.setRequestProperty("Accept", "application/json");
				OutputStream os = conn.getOutputStream();
				try {
					os.write(out);
				} finally {
					os.close();
				}

				int code = conn.getResponseCode();
				InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
				if (in != null) {
					reply = GSON.fromJson(readAll(in), replyType);
				}
				if (reply == null || reply.result != 1) {
					Log.w(TAG, path + ": HTTP " + code + ", " + reply);
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.w(TAG, path + " failed", e);
		} catch (RuntimeException e) {
			// Gson's parse errors (JsonSyntaxException and the like) are runtime exceptions.
			Log.w(TAG, path + ": reply not understood", e);
		}
		return reply;
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), UTF_8);
		} finally {
			in.close();
		}
	}
}
