/*
 * Stand-in for the app's own server, which can't be had: the adverts of the watch tab's and the
 * seek tab's header pagers, from stubs/data/watch-adverts.json and seek-adverts.json. Not part of
 * the app.
 */
package standin;

import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * content {}: the adverts of one file whose beginTime..endTime holds the present moment, the
 * heaviest (weight) first, in the fields of the app's AdvertColumn that the app reads. An advert's
 * picture and page are files of the data folder's files/ (GET files/<name>), named relative to the
 * server.
 */
final class WatchService {

	/** An advert of watch-adverts.json or seek-adverts.json. */
	static final class AdvertRow {
		String title;
		/** A file of files/: the advert's picture. */
		String image;
		/** 1: the advert opens the article contentObjectId; otherwise it opens openUrl. */
		int contentObjectType;
		String contentObjectId;
		/** A page: a file of files/, or an absolute address. */
		String openUrl;
		String beginTime;
		String endTime;
		int weight;
	}

	private final List<AdvertRow> adverts;

	private WatchService(List<AdvertRow> adverts) {
		this.adverts = adverts;
	}

	static WatchService load(File dataDir, String name) {
		return new WatchService(StandInServer.read(dataDir, name, new TypeToken<List<AdvertRow>>() {
		}));
	}

	StandInServer.Reply content(String user, JsonObject params) {
		LocalDateTime now = LocalDateTime.now();
		List<AdvertRow> running = new ArrayList<>();
		for (AdvertRow row : adverts) {
			if (!now.isBefore(LocalDateTime.parse(row.beginTime, StandInServer.TIME))
					&& !now.isAfter(LocalDateTime.parse(row.endTime, StandInServer.TIME))) {
				running.add(row);
			}
		}
		running.sort(Comparator.comparingInt((AdvertRow row) -> row.weight).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (AdvertRow row : running) {
			Map<String, Object> advert = new LinkedHashMap<>();
			advert.put("title", row.title);
			advert.put("imageStr", StandInServer.fileUrl(row.image));
			advert.put("contentObjectType", row.contentObjectType);
			advert.put("contentObjectId", row.contentObjectId);
			advert.put("openUrl", StandInServer.fileUrl(row.openUrl));
			data.add(advert);
		}
		return StandInServer.Reply.ok(data);
	}
}
