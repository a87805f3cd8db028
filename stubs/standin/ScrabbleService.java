/*
 * Stand-in for the app's own server, which can't be had: the scrabble tab's star calls (the
 * carousel's list and the star search), from stubs/data/stars.json. Not part of the app.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldanex.miss8.location.bean.Star;

/**
 * The stars of stars.json (the rows GameService plays with), each with its picture at
 * img/star/<id>.png, which StandInServer serves.
 *
 * - stars {}: every star, in the file's order: the carousel.
 * - search {keyword}: the stars whose names contain the keyword (case ignored), in the file's
 *   order; an empty or missing keyword is refused.
 */
final class ScrabbleService {

	private final Collection<GameService.StarRow> stars;

	/** stars: GameService's rows, in the file's order. */
	ScrabbleService(Collection<GameService.StarRow> stars) {
		this.stars = stars;
	}

	StandInServer.Reply stars(String user, JsonObject params) {
		List<Star> list = new ArrayList<>();
		for (GameService.StarRow row : stars) {
			list.add(star(row));
		}
		return StandInServer.Reply.ok(list);
	}

	StandInServer.Reply search(String user, JsonObject params) {
		JsonElement e = params.get("keyword");
		String keyword = e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
		if (keyword.isEmpty()) {
			return StandInServer.Reply.fail("keyword missing");
		}
		String wanted = keyword.toLowerCase(Locale.ROOT);
		List<Star> list = new ArrayList<>();
		for (GameService.StarRow row : stars) {
			if (row.name != null && row.name.toLowerCase(Locale.ROOT).contains(wanted)) {
				list.add(star(row));
			}
		}
		return StandInServer.Reply.ok(list);
	}

	private static Star star(GameService.StarRow row) {
		return new Star(row.id, row.name, StandInServer.starImage(row.id));
	}
}
