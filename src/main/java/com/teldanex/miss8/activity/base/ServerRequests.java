package com.teldanex.miss8.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's calls to its server. Each call POSTs the JSON object
 * {"funcID": ..., "customizedParams": {...}} to HttpConfig.DEF_SERVER plus its own path, and the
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

		void onCanceled(ResponseObject<T> responseObj);
	}

	// The func ids are CommonRequestParam's (GQGAME_BEGIN1_FUNID, GQGAME_BEGIN2_FUNID and
	// GQGAME_OVER_GET_SCROE_FUNID). No user identity is sent yet, so the server plays a guest.
	/** Begin a round. */
	static final String FUNC_GAME_BEGIN = "1303";
	/** Extend a star during a round. */
	static final String FUNC_GAME_EXTEND = "1304";
	/** Game over: submit the round's result. */
	static final String FUNC_GAME_OVER = "1302";

	static final String PATH_GAME_BEGIN = "api/game/begin";
	static final String PATH_GAME_EXTEND = "api/game/extend";
	static final String PATH_GAME_RESULT = "api/game/result";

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
		post(PATH_GAME_EXTEND, FUNC_GAME_EXTEND, params, type, callback);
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
		post(PATH_GAME_RESULT, FUNC_GAME_OVER, params, type, callback);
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
				ResponseObject<T> reply = null;
				boolean success = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.DEF_SERVER + path)
							.openConnection();
					try {
						Map<String, Object> body = new LinkedHashMap<String, Object>();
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
						boolean httpOk = code >= 200 && code < 300;
						InputStream in = httpOk ? conn.getInputStream() : conn.getErrorStream();
						if (in != null) {
							String text = readAll(in);
							reply = GSON.fromJson(text, replyType);
						}
						success = httpOk && reply != null && reply.result == 1;
						if (!success) {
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

				final ResponseObject<T> responseObj = reply;
				final boolean ok = success;
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (ok) {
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
