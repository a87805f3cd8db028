/*
 * Stand-in for the app's own server, which can't be had: the scrabble game's calls, computed from
 * stubs/data/stars.json, relations.json and game-settings.json; the coins are the users' golds,
 * which MeService keeps. Not part of the app.
 */
package standin;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.location.bean.Star;
import com.zentelio.discover.module.GameBeginData;
import com.zentelio.discover.module.GameData;
import com.zentelio.discover.module.GameResultData;

/**
 * The game's three calls. Relations are undirected: a star's relations are those that name it as
 * "from" or as "to", and the other end is the related star; "hidden" says whether the player must
 * guess that star. Rounds, results and plays per day live in memory, per player. A player's coins
 * are the user's golds (none for a player the users' data lacks).
 *
 * - begin {starId}: a new round around that star.
 * - extend {roundID, starId}: the relations of a star during a round.
 * - result {roundID, result}: takes a round's GameResultStatistics once, counts the play for
 *   today and adds its userCoins to the user's golds.
 */
final class GameService {

	/** A star of stars.json: its placeholder is a PNG in the data folder's img/. */
	static final class StarRow {
		int id;
		String name;
		String placeholder;
	}

	/** A relation of relations.json. */
	static final class RelationRow {
		int from;
		int to;
		String label;
		boolean hidden;
	}

	/** game-settings.json. */
	static final class Settings {
		int timeLimitSec;
		int answerPrice;
		int rightGuessReward;
		int dailyPlayLimit;
	}

	private static final class Player {
		final Map<LocalDate, Integer> playsPerDay = new HashMap<>();

		int playsOn(LocalDate day) {
			Integer n = playsPerDay.get(day);
			return n == null ? 0 : n;
		}
	}

	private static final class Round {
		final String id;
		final String user;
		final int rootStarId;
		/** The level of each star sent in this round: the root 0, its relations 1, ... */
		final Map<Integer, Integer> levels = new HashMap<>();
		boolean submitted;

		Round(String id, String user, int rootStarId) {
			this.id = id;
			this.user = user;
			this.rootStarId = rootStarId;
		}
	}

	private final File imgDir;
	/** In the file's order (ScrabbleService lists them so). */
	final Map<Integer, StarRow> stars = new LinkedHashMap<>();
	private final List<RelationRow> relations;
	private final Settings settings;
	private final MeService me;

	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Round> rounds = new HashMap<>();
	private final AtomicInteger roundSeq = new AtomicInteger();
	private final Random random = new Random();

	private GameService(File dataDir, List<StarRow> starRows, List<RelationRow> relations, Settings settings, MeService me) {
		this.imgDir = new File(dataDir, "img");
		for (StarRow row : starRows) {
			stars.put(row.id, row);
		}
		this.relations = relations;
		this.settings = settings;
		this.me = me;
		for (RelationRow r : relations) {
			if (!stars.containsKey(r.from) || !stars.containsKey(r.to)) {
				throw new IllegalStateException("relations.json names a star that stars.json lacks: " + r.from + " - " + r.to);
			}
		}
	}

	static GameService load(File dataDir, MeService me) {
		List<StarRow> stars = StandInServer.read(dataDir, "stars.json", new TypeToken<List<StarRow>>() {
		});
		List<RelationRow> relations = StandInServer.read(dataDir, "relations.json", new TypeToken<List<RelationRow>>() {
		});
		Settings settings = StandInServer.read(dataDir, "game-settings.json", new TypeToken<Settings>() {
		});
		return new GameService(dataDir, stars, relations, settings, me);
	}

	/** The placeholder picture of a star, or null for an unknown star. */
	synchronized File placeholderOf(int starId) {
		StarRow row = stars.get(starId);
		return row == null || row.placeholder == null ? null : new File(imgDir, row.placeholder);
	}

	// ----------------------------------------------------------------------------------------
	// The calls

	synchronized StandInServer.Reply begin(String user, JsonObject params) {
		int starId = StandInServer.intOf(params, "starId", -1);
		if (!stars.containsKey(starId)) {
			return StandInServer.Reply.fail("unknown star " + starId);
		}
		Player player = player(user);
		Round round = new Round(newRoundId(), user, starId);
		round.levels.put(starId, 0);
		rounds.put(round.id, round);

		int today = player.playsOn(LocalDate.now());
		GameBeginData data = new GameBeginData();
		data.setGameData(relationsOf(round, starId));
		data.setTimeInSec(settings.timeLimitSec);
		data.setCoinsWhenHint(settings.answerPrice);
		data.setCoinsWhenRight(settings.rightGuessReward);
		data.setUserInitCoins(me.golds(user));
		data.setTodayTimes(today);
		data.setOneDayTimeLimit(settings.dailyPlayLimit);
		data.setCanPlay(today < settings.dailyPlayLimit ? 1 : 0);
		data.setRoundID(round.id);
		return StandInServer.Reply.ok(data);
	}

	synchronized StandInServer.Reply extend(String user, JsonObject params) {
		String roundId = StandInServer.text(params, "roundID");
		int starId = StandInServer.intOf(params, "starId", -1);
		Round round = roundId == null ? null : rounds.get(roundId);
		if (round == null || !round.user.equals(user)) {
			return StandInServer.Reply.fail("unknown round " + roundId);
		}
		if (round.submitted) {
			return StandInServer.Reply.fail("round " + roundId + " is over");
		}
		if (!stars.containsKey(starId)) {
			return StandInServer.Reply.fail("unknown star " + starId);
		}
		return StandInServer.Reply.ok(relationsOf(round, starId));
	}

	synchronized StandInServer.Reply result(String user, JsonObject params) {
		String roundId = StandInServer.text(params, "roundID");
		Round round = roundId == null ? null : rounds.get(roundId);
		if (round == null || !round.user.equals(user)) {
			return StandInServer.Reply.fail("unknown round " + roundId);
		}
		if (round.submitted) {
			return StandInServer.Reply.fail("round " + roundId + " was already submitted");
		}
		JsonElement statistics = params.get("result");
		if (statistics == null || !statistics.isJsonObject()) {
			return StandInServer.Reply.fail("result missing");
		}
		Player player = player(user);
		LocalDate day = LocalDate.now();
		int today = player.playsOn(day);
		if (today >= settings.dailyPlayLimit) {
			return StandInServer.Reply.fail("no plays left today (" + today + "/" + settings.dailyPlayLimit + ")");
		}
		int gain = StandInServer.intOf(statistics.getAsJsonObject(), "userCoins", 0);

		round.submitted = true;
		today++;
		player.playsPerDay.put(day, today);
		// The game never lets the player spend coins they lack, so the sum stays >= 0; the floor
		// only guards against a wrong report.
		int coins = me.addGolds(user, gain);

		String message = "本局" + (gain >= 0 ? "获得" : "花掉") + Math.abs(gain) + "金币，今天已玩" + today + "/"
				+ settings.dailyPlayLimit + "次";
		return StandInServer.Reply.ok(new GameResultData(coins, today, message));
	}

	// ----------------------------------------------------------------------------------------

	private Player player(String user) {
		Player player = players.get(user);
		if (player == null) {
			player = new Player();
			players.put(user, player);
		}
		return player;
	}

	private String newRoundId() {
		return String.format("r%d-%06x", roundSeq.incrementAndGet(), random.nextInt(1 << 24));
	}

	/** The relations of a star as the game shows them, each with 2 wrong choices. */
	private List<GameData> relationsOf(Round round, int starId) {
		int level = (round.levels.containsKey(starId) ? round.levels.get(starId) : 0) + 1;
		List<GameData> list = new ArrayList<>();
		for (RelationRow r : relations) {
			int other;
			if (r.from == starId) {
				other = r.to;
			} else if (r.to == starId) {
				other = r.from;
			} else {
				continue;
			}
			StarRow star = stars.get(other);
			GameData data = new GameData();
			data.setStarId(star.id);
			data.setStarName(star.name);
			data.setStarImage(StandInServer.starImage(star.id));
			data.setRelationName(r.label);
			data.setHiddenStar(r.hidden);
			// A star already sent in this round keeps its level.
			Integer known = round.levels.get(star.id);
			if (known == null) {
				round.levels.put(star.id, level);
			}
			data.setLevel(known == null ? level : known);
			data.setChoicesStar(wrongChoices(round.rootStarId, starId, star.id));
			list.add(data);
		}
		return list;
	}

	/** 2 stars drawn at random, none of them the answer, the round's root or the star extended. */
	private ArrayList<Star> wrongChoices(int rootStarId, int fromStarId, int answerId) {
		List<StarRow> candidates = new ArrayList<>();
		for (StarRow row : stars.values()) {
			if (row.id != answerId && row.id != rootStarId && row.id != fromStarId) {
				candidates.add(row);
			}
		}
		Collections.shuffle(candidates, random);
		ArrayList<Star> choices = new ArrayList<>();
		for (StarRow row : candidates.subList(0, Math.min(2, candidates.size()))) {
			choices.add(new Star(row.id, row.name, StandInServer.starImage(row.id)));
		}
		return choices;
	}
}
