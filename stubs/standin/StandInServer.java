/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on loopback that
 * answers the app's calls from the data files in stubs/data/ and keeps what the app posts in
 * memory. Not part of the app.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teldanex.miss8.util.HttpConfig;

/**
 * The stand-in server. It listens on the loopback address at the port of HttpConfig.DEF_SERVER;
 * the JVM reaches it by the server's host name through the hosts file stubs/hosts
 * (-Djdk.net.hosts.file=stubs/hosts).
 *
 * Protocol: each API call is a POST of the JSON object {"funcID": ..., "customizedParams": {...}}
 * (an optional top-level "userID" names the player; without it the player is one guest) to its
 * own path, answered with {"result": 1 or 0, "message": ..., "data": ...}. A call the data can't
 * answer (unknown star, unknown round...) gets result 0 with a message; a body that is not JSON
 * gets HTTP 400 and an unknown path 404, both with the same envelope.
 *
 * Paths: POST api/... (one per call, see start() and the services), GET img/star/<id>.png (a
 * placeholder picture per star) and GET files/<name> (the files of the data folder's files/).
 *
 * Start it from a test with StandInServer.start(), or on its own from the project's folder:
 * mvn -B -ntp -o -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 * java -Djdk.net.hosts.file=stubs/hosts -cp "target/classes:$(cat target/cp.txt)" standin.StandInServer
 */
public final class StandInServer {

	/** Set once a server runs in this JVM, so start() stays idempotent across class loaders. */
	private static final String STARTED_PROPERTY = "standin.server.started";

	static final String GUEST = "guest";

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The times of the data files and of the answers. */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static boolean started;
	private static HttpServer server;

	/** One API call: the player and the call's customizedParams in, an answer out. */
	interface Api {
		Reply answer(String user, JsonObject params);
	}

	/** The envelope's result, message and data. */
	static final class Reply {
		final int result;
		final String message;
		final Object data;

		private Reply(int result, String message, Object data) {
			this.result = result;
			this.message = message;
			this.data = data;
		}

		static Reply ok(Object data) {
			return new Reply(1, "ok", data);
		}

		static Reply fail(String message) {
			return new Reply(0, message, null);
		}
	}

	private StandInServer() {
	}

	/**
	 * Starts the server, once per JVM: later calls do nothing. If the port is taken (another
	 * stand-in runs already) it says so on stderr and leaves that one to answer.
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		if (System.getProperty(STARTED_PROPERTY) != null) {
			started = true;
			return;
		}
		File dataDir = dataDir();
		MeService me = MeService.load(dataDir);
		GameService game = GameService.load(dataDir, me);

		Map<String, Api> apis = new LinkedHashMap<>();
		apis.put("/api/game/begin", game::begin);
		apis.put("/api/game/extend", game::extend);
		apis.put("/api/game/result", game::result);
		ScrabbleService scrabble = new ScrabbleService(game.stars.values());
		apis.put("/api/scrabble/stars", scrabble::stars);
		apis.put("/api/scrabble/search", scrabble::search);
		apis.put("/api/watch/content", WatchService.load(dataDir, "watch-adverts.json")::content);
		List<ArticleService.ArticleRow> articles = read(dataDir, "articles.json", new TypeToken<List<ArticleService.ArticleRow>>() {
		});
		ArticleService article = new ArticleService(articles, me);
		apis.put("/api/article/list", article::list);
		apis.put("/api/article/detail", article::detail);
		apis.put("/api/article/heat", article::heat);
		apis.put("/api/article/mytop", article::myTop);
		apis.put("/api/article/relations", article::relations);
		apis.put("/api/comment/viewpoints", article::viewpoints);
		apis.put("/api/comment/list", article::comments);
		apis.put("/api/comment/add", article::add);
		apis.put("/api/comment/reply", article::reply);
		apis.put("/api/comment/praise", article::praise);
		apis.put("/api/comment/mine", article::mine);
		SeekService seek = SeekService.load(dataDir, articles);
		apis.put("/api/seek/tags", seek::tags);
		apis.put("/api/seek/follow", seek::follow);
		apis.put("/api/seek/adverts", WatchService.load(dataDir, "seek-adverts.json")::content);
		apis.put("/api/seek/tag", seek::tag);
		apis.put("/api/seek/search", seek::search);
		apis.put("/api/seek/channels", seek::channels);
		apis.put("/api/seek/tagclouds", seek::tagClouds);
		apis.put("/api/seek/comic", seek::comic);
		apis.put("/api/user/login", me::login);
		apis.put("/api/user/info", me::info);
		apis.put("/api/user/logout", me::logout);
		apis.put("/api/activity/list", me::activityList);
		apis.put("/api/feedback", me::feedback);
		apis.put("/api/feedback/mine", me::myFeedback);

		int port = port();
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext("/", exchange -> handle(exchange, apis, game));
			s.start();
			server = s;
		} catch (BindException e) {
			System.err.println("standin: port " + port + " is taken; another stand-in answers there (" + e.getMessage() + ")");
			return;
		} catch (IOException e) {
			throw new IllegalStateException("standin: can't listen on port " + port, e);
		}
		started = true;
		System.setProperty(STARTED_PROPERTY, String.valueOf(server.getAddress()));
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("standin: " + HttpConfig.DEF_SERVER + " answers on " + (server != null ? server.getAddress() : "another process")
				+ ", data from " + dataDir().getAbsolutePath());
		Object forever = new Object();
		synchronized (forever) {
			while (true) {
				forever.wait();
			}
		}
	}

	/** The port of HttpConfig.DEF_SERVER (80 if it names none). */
	static int port() {
		int port = URI.create(HttpConfig.DEF_SERVER).getPort();
		return port > 0 ? port : 80;
	}

	/** The data folder, stubs/data of the project's folder (the working folder of the tests and of the start command). */
	public static File dataDir() {
		return new File("stubs", "data");
	}

	/** The JSON file name of the data folder, read as type. */
	static <T> T read(File dataDir, String name, TypeToken<T> type) {
		File file = new File(dataDir, name);
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			T value = GSON.fromJson(in, type.getType());
			if (value == null) {
				throw new IllegalStateException(file + " is empty");
			}
			return value;
		} catch (IOException | JsonParseException e) {
			throw new IllegalStateException("standin: can't read " + file.getAbsolutePath(), e);
		}
	}

	/** A call parameter as text, or null. */
	static String text(JsonObject params, String name) {
		JsonElement e = params.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A call parameter as a number, or fallback when it is missing or not a number. */
	static int intOf(JsonObject params, String name, int fallback) {
		JsonElement e = params.get(name);
		try {
			return e == null || e.isJsonNull() ? fallback : e.getAsInt();
		} catch (RuntimeException ex) {
			return fallback;
		}
	}

	/** A file of the data folder's files/ as the server's address; null, empty and absolute addresses stay as they are. */
	static String fileUrl(String name) {
		return name == null || name.isEmpty() || name.contains("://") ? name : HttpConfig.DEF_SERVER + "files/" + name;
	}

	/** The address of a star's placeholder picture. */
	static String starImage(int starId) {
		return HttpConfig.DEF_SERVER + "img/star/" + starId + ".png";
	}

	/** A time of the data files ("yyyy-MM-dd HH:mm:ss") in milliseconds. */
	static long millis(String time) {
		return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static void handle(HttpExchange exchange, Map<String, Api> apis, GameService game) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/img/star/")) {
				serveStarImage(exchange, path.substring("/img/star/".length()), game);
				return;
			}
			if (path.startsWith("/files/")) {
				String name = new File(path).getName();
				serveFile(exchange, new File(new File(dataDir(), "files"), name), name.endsWith(".html") ? "text/html; charset=utf-8"
						: name.endsWith(".png") ? "image/png" : "application/octet-stream");
				return;
			}
			Api api = apis.get(path);
			if (api == null) {
				sendJson(exchange, 404, Reply.fail("no such path: " + path));
				return;
			}
			JsonObject body;
			try {
				JsonElement parsed = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
				body = parsed.getAsJsonObject();
			} catch (RuntimeException e) {
				sendJson(exchange, 400, Reply.fail("the body is not a JSON object"));
				return;
			}
			JsonElement params = body.get("customizedParams");
			JsonElement user = body.get("userID");
			String userId = user != null && user.isJsonPrimitive() && !user.getAsString().isEmpty() ? user.getAsString() : GUEST;
			Reply reply = api.answer(userId, params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
			sendJson(exchange, 200, reply);
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendJson(exchange, 500, Reply.fail("stand-in error: " + e));
		} finally {
			exchange.close();
		}
	}

	private static void serveStarImage(HttpExchange exchange, String name, GameService game) throws IOException {
		File file = null;
		if (name.endsWith(".png")) {
			try {
				file = game.placeholderOf(Integer.parseInt(name.substring(0, name.length() - ".png".length())));
			} catch (NumberFormatException e) {
				file = null;
			}
		}
		serveFile(exchange, file, "image/png");
	}

	private static void serveFile(HttpExchange exchange, File file, String type) throws IOException {
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void sendJson(HttpExchange exchange, int status, Reply reply) throws IOException {
		JsonObject envelope = new JsonObject();
		envelope.addProperty("result", reply.result);
		envelope.addProperty("message", reply.message);
		if (reply.data != null) {
			envelope.add("data", GSON.toJsonTree(reply.data));
		}
		byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
