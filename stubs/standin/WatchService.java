/*
 * Stand-in for the app's own server, which can't be had: the watch tab's own call (the adverts of
 * its header pager), from stubs/data/watch-adverts.json. Not part of the app.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.util.HttpConfig;

/**
 * content {}: the adverts whose beginTime..endTime holds the present moment, the heaviest
 * (weight) first, in the fields of the app's AdvertColumn. An advert's picture and page are files
 * of the data folder's files/ (GET files/<name>), named relative to the server.
 */
final class WatchService {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** An advert of watch-adverts.json. */
	static final class AdvertRow {
		int contentId;
		String title;
		/** A file of files/: the advert's picture. */
		String image;
		/** 1: the advert opens the article contentObjectId; otherwise it opens openUrl. */
		int contentObjectType;
		String contentObjectId;
		/** A page: a file of files/, or an absolute address. */
		String openUrl;
		String shareUrl;
		String beginTime;
		String endTime;
		int weight;
	}

	private final List<AdvertRow> adverts;

	private WatchService(List<AdvertRow> adverts) {
		this.adverts = adverts;
	}

	static WatchService load(File dataDir) {
		File file = new File(dataDir, "watch-adverts.json");
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			List<AdvertRow> rows = StandInServer.GSON.fromJson(in, new TypeToken<List<AdvertRow>>() {
			}.getType());
			if (rows == null) {
				throw new IllegalStateException(file + " is empty");
			}
			for (AdvertRow row : rows) {
				LocalDateTime.parse(row.beginTime, TIME);
				LocalDateTime.parse(row.endTime, TIME);
			}
			return new WatchService(rows);
		} catch (IOException | JsonParseException | java.time.format.DateTimeParseException e) {
			throw new IllegalStateException("standin: can't read " + file.getAbsolutePath(), e);
		}
	}

	StandInServer.Reply content(String user, JsonObject params) {
		LocalDateTime now = LocalDateTime.now();
		List<AdvertRow> running = new ArrayList<>();
		for (AdvertRow row : adverts) {
			if (!now.isBefore(LocalDateTime.parse(row.beginTime, TIME)) && !now.isAfter(LocalDateTime.parse(row.endTime, TIME))) {
				running.add(row);
			}
		}
		running.sort(Comparator.comparingInt((AdvertRow row) -> row.weight).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (AdvertRow row : running) {
			Map<String, Object> advert = new LinkedHashMap<>();
			advert.put("contentId", row.contentId);
			advert.put("title", row.title);
			advert.put("imageStr", address(row.image));
			advert.put("contentObjectType", row.contentObjectType);
			advert.put("contentObjectId", row.contentObjectId);
			advert.put("openUrl", address(row.openUrl));
			advert.put("shareUrl", row.shareUrl);
			advert.put("beginTime", row.beginTime);
			advert.put("endTime", row.endTime);
			advert.put("weight", row.weight);
			data.add(advert);
		}
		return StandInServer.Reply.ok(data);
	}

	/** A file of files/ as the server's address; absolute addresses and null stay as they are. */
	private static String address(String name) {
		if (name == null || name.contains("://")) {
			return name;
		}
		return HttpConfig.DEF_SERVER + "files/" + name;
	}
}
