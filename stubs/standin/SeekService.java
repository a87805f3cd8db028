/*
 * Stand-in for the app's own server, which can't be had: the seek tab's calls (followed tags,
 * follow requests, a tag's articles, search, channels, tag clouds, the pets page), from
 * stubs/data/seek-tags.json and the articles of articles.json (read, not written); its adverts
 * are WatchService's. What the app posts (the followed tags) is kept in memory per player. Not part of the app.
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import standin.ArticleService.ArticleRow;
import standin.ArticleService.Keyword;
import standin.StandInServer.Reply;

import static standin.StandInServer.millis;
import static standin.StandInServer.text;

/**
 * The seek calls. A tag is a keyword of the articles: {keyId, keyWord, keyType (1 a star, 2 a
 * topic), newCount}; tags are told apart by their word. newCount is how many of the tag's articles
 * the player has not seen on the tag's page yet.
 *
 * - seek/tags {}: the player's followed tags, in their order (defaultFollowed until the player
 *   posts a follow request).
 * - seek/follow {follow}: follow is a JSON array of tags (the app's Tag.generateFollowRequestJson)
 *   and becomes the player's followed tags, in that order; the answer is seek/tags's.
 * - seek/tag {keyWord}: {tag, followed, articles} (the newest first); the player has now seen them.
 * - seek/search {words}: {tags, articles}: the tags whose word holds a word of the query or is
 *   held by it, and the articles whose title, text or keywords hold every word.
 * - seek/channels {}: every tag as a channel {tag, id, orderId, selected}: the followed ones first
 *   (selected 1, in their order), then the others (selected 0).
 * - seek/tagclouds {}: the tags, cloudPageSize a cloud: [{tagList}].
 * - seek/comic {lastFetchTime}: the pets page, comicPageSize articles older than lastFetchTime
 *   (milliseconds; none or a later time gives the first page). data is the page, as the article
 *   calls give theirs: {list, pageNum, totalNo, residueNum, lastFetchTime (asks for the next page)}.
 */
final class SeekService {

	/** seek-tags.json. */
	static final class Settings {
		List<String> defaultFollowed;
		int cloudPageSize;
		List<String> comicArticleIds;
		int comicPageSize;
	}

	/** A tag as the app's Tag has it. */
	static final class TagRow {
		String keyId;
		String keyWord;
		int keyType;

		TagRow(String keyId, String keyWord, int keyType) {
			this.keyId = keyId;
			this.keyWord = keyWord;
			this.keyType = keyType;
		}
	}

	private final Settings settings;
	/** Newest first. */
	private final List<ArticleRow> articles;
	/** Every tag by its word, in the order the articles first name them. */
	private final Map<String, TagRow> tags = new LinkedHashMap<>();

	/** Player -> the words of their followed tags, in order. */
	private final Map<String, List<String>> follows = new HashMap<>();
	/** Player -> word -> how many of the tag's articles the player has seen on its page. */
	private final Map<String, Map<String, Integer>> seen = new HashMap<>();

	private SeekService(Settings settings, List<ArticleRow> articles) {
		this.settings = settings;
		this.articles = articles;
		for (ArticleRow a : articles) {
			for (Keyword k : a.keywords) {
				if (!tags.containsKey(k.word)) {
					tags.put(k.word, new TagRow(k.id, k.word, Integer.parseInt(k.type)));
				}
			}
		}
		for (String word : settings.defaultFollowed) {
			if (!tags.containsKey(word)) {
				throw new IllegalStateException("seek-tags.json: defaultFollowed names a word no article has: " + word);
			}
		}
	}

	/** articles: the rows of articles.json (ArticleService's too). */
	static SeekService load(File dataDir, List<ArticleRow> articles) {
		Settings settings = StandInServer.read(dataDir, "seek-tags.json", new TypeToken<Settings>() {
		});
		List<ArticleRow> newestFirst = new ArrayList<>(articles);
		newestFirst.sort(Comparator.comparingLong((ArticleRow a) -> millis(a.time)).reversed());
		if (settings.cloudPageSize <= 0 || settings.comicPageSize <= 0) {
			throw new IllegalStateException("seek-tags.json: the page sizes must be positive");
		}
		return new SeekService(settings, newestFirst);
	}

	// ---- followed tags

	synchronized Reply tags(String user, JsonObject params) {
		return Reply.ok(followedJson(user));
	}

	synchronized Reply follow(String user, JsonObject params) {
		String follow = text(params, "follow");
		if (follow == null) {
			return Reply.fail("没有要关注的标签");
		}
		JsonElement parsed;
		try {
			parsed = JsonParser.parseString(follow);
		} catch (JsonParseException e) {
			return Reply.fail("关注的标签看不懂");
		}
		if (!parsed.isJsonArray()) {
			return Reply.fail("关注的标签看不懂");
		}
		List<String> words = new ArrayList<>();
		for (JsonElement e : parsed.getAsJsonArray()) {
			String word = e.isJsonObject() ? text(e.getAsJsonObject(), "keyWord") : e.isJsonPrimitive() ? e.getAsString() : null;
			if (word == null || word.trim().isEmpty()) {
				return Reply.fail("标签不能为空");
			}
			word = word.trim();
			if (!tags.containsKey(word)) {
				// A word no article has: a new topic tag, with the id the app sent if any.
				String keyId = e.isJsonObject() ? text(e.getAsJsonObject(), "keyId") : null;
				tags.put(word, new TagRow(keyId != null ? keyId : "u" + (tags.size() + 1), word, 2));
			}
			if (!words.contains(word)) {
				words.add(word);
			}
		}
		follows.put(user, words);
		return Reply.ok(followedJson(user));
	}

	private List<String> followedWords(String user) {
		List<String> words = follows.get(user);
		return words != null ? words : settings.defaultFollowed;
	}

	private List<Object> followedJson(String user) {
		List<Object> list = new ArrayList<>();
		for (String word : followedWords(user)) {
			list.add(tagJson(user, tags.get(word)));
		}
		return list;
	}

	// ---- a tag's page and search

	synchronized Reply tag(String user, JsonObject params) {
		String word = text(params, "keyWord");
		TagRow tag = word == null ? null : tags.get(word.trim());
		if (tag == null) {
			return Reply.fail("没有这个标签");
		}
		List<Object> list = new ArrayList<>();
		for (ArticleRow a : articlesOf(tag.keyWord)) {
			list.add(articleJson(a, true));
		}
		seen.computeIfAbsent(user, u -> new HashMap<>()).put(tag.keyWord, list.size());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("tag", tagJson(user, tag));
		data.put("followed", followedWords(user).contains(tag.keyWord));
		data.put("articles", list);
		return Reply.ok(data);
	}

	synchronized Reply search(String user, JsonObject params) {
		String query = text(params, "words");
		List<String> words = new ArrayList<>();
		if (query != null) {
			for (String w : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
				if (!w.isEmpty()) {
					words.add(w);
				}
			}
		}
		if (words.isEmpty()) {
			return Reply.fail("请输入关键词");
		}
		List<Object> foundTags = new ArrayList<>();
		for (TagRow tag : tags.values()) {
			String word = tag.keyWord.toLowerCase(Locale.ROOT);
			for (String w : words) {
				if (word.contains(w) || w.contains(word)) {
					foundTags.add(tagJson(user, tag));
					break;
				}
			}
		}
		List<Object> foundArticles = new ArrayList<>();
		for (ArticleRow a : articles) {
			StringBuilder text = new StringBuilder(a.title).append(' ').append(a.content == null ? "" : a.content.replaceAll("<[^>]*>", " "));
			for (Keyword k : a.keywords) {
				text.append(' ').append(k.word);
			}
			String haystack = text.toString().toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String w : words) {
				all &= haystack.contains(w);
			}
			if (all) {
				foundArticles.add(articleJson(a, true));
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("tags", foundTags);
		data.put("articles", foundArticles);
		return Reply.ok(data);
	}

	// ---- channels and tag clouds

	synchronized Reply channels(String user, JsonObject params) {
		List<String> followed = followedWords(user);
		List<Object> list = new ArrayList<>();
		int id = 1;
		for (String word : followed) {
			list.add(channelJson(user, tags.get(word), id++, list.size(), 1));
		}
		for (TagRow tag : tags.values()) {
			if (!followed.contains(tag.keyWord)) {
				list.add(channelJson(user, tag, id++, list.size(), 0));
			}
		}
		return Reply.ok(list);
	}

	synchronized Reply tagClouds(String user, JsonObject params) {
		List<TagRow> all = new ArrayList<>(tags.values());
		List<Object> clouds = new ArrayList<>();
		for (int from = 0; from < all.size(); from += settings.cloudPageSize) {
			List<Object> page = new ArrayList<>();
			for (TagRow tag : all.subList(from, Math.min(all.size(), from + settings.cloudPageSize))) {
				page.add(tagJson(user, tag));
			}
			clouds.add(Collections.singletonMap("tagList", page));
		}
		return Reply.ok(clouds);
	}

	// ---- the pets page

	synchronized Reply comic(String user, JsonObject params) {
		long before = Long.MAX_VALUE;
		String fetched = text(params, "lastFetchTime");
		if (fetched != null) {
			try {
				before = Long.parseLong(fetched.trim());
			} catch (NumberFormatException e) {
				return Reply.fail("lastFetchTime 不是时间");
			}
		}
		List<ArticleRow> older = new ArrayList<>();
		int total = 0;
		for (ArticleRow a : articles) {
			if (settings.comicArticleIds.contains(a.articleId)) {
				total++;
				if (millis(a.time) < before) {
					older.add(a);
				}
			}
		}
		List<ArticleRow> page = older.subList(0, Math.min(older.size(), settings.comicPageSize));
		List<Object> list = new ArrayList<>();
		for (ArticleRow a : page) {
			list.add(articleJson(a, false));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		data.put("pageNum", (total - older.size()) / settings.comicPageSize);
		data.put("totalNo", total);
		data.put("residueNum", older.size() - page.size());
		// The time of the page's oldest article asks for the page after it.
		data.put("lastFetchTime", page.isEmpty() ? fetched : String.valueOf(millis(page.get(page.size() - 1).time)));
		return Reply.ok(data);
	}

	// ---- JSON of the app's beans

	private Map<String, Object> tagJson(String user, TagRow tag) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("keyId", tag.keyId);
		m.put("keyWord", tag.keyWord);
		m.put("keyType", tag.keyType);
		Integer seenCount = seen.containsKey(user) ? seen.get(user).get(tag.keyWord) : null;
		m.put("newCount", Math.max(0, articlesOf(tag.keyWord).size() - (seenCount == null ? 0 : seenCount)));
		return m;
	}

	private Map<String, Object> channelJson(String user, TagRow tag, int id, int orderId, int selected) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tag", tagJson(user, tag));
		m.put("id", id);
		m.put("orderId", orderId);
		m.put("selected", selected);
		return m;
	}

	/**
	 * The fields of the app's Article (articleType its name, "article") or, without it, of its
	 * UrlArticle (whose articleType is a number the seek calls have none of).
	 */
	private static Map<String, Object> articleJson(ArticleRow a, boolean withArticleType) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("articleId", a.articleId);
		m.put("title", a.title);
		m.put("keyWord", a.keywords.isEmpty() ? null : a.keywords.get(0).word);
		m.put("domainName", a.domain);
		m.put("commentCount", a.comments == null ? 0 : a.comments.size());
		if (withArticleType) {
			m.put("articleType", "article");
		}
		return m;
	}

	private List<ArticleRow> articlesOf(String word) {
		List<ArticleRow> found = new ArrayList<>();
		for (ArticleRow a : articles) {
			for (Keyword k : a.keywords) {
				if (k.word.equals(word)) {
					found.add(a);
					break;
				}
			}
		}
		return found;
	}
}
