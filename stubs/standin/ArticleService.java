/*
 * Stand-in for the app's own server, which can't be had: the calls about articles (the watch tab's
 * feed, an article's body, heat, related stars, keyword lists) and their comments, from
 * stubs/data/articles.json. What the app posts (comments, replies, praise, heat) is kept in memory
 * and shows in later answers. Not part of the app.
 */
package standin;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import standin.StandInServer.Reply;

import static standin.StandInServer.TIME;
import static standin.StandInServer.fileUrl;
import static standin.StandInServer.intOf;
import static standin.StandInServer.millis;
import static standin.StandInServer.starImage;
import static standin.StandInServer.text;

/**
 * The article and comment calls. Pictures and source pages are files of the data folder's files/
 * (GET files/<name>); a star's picture is GET img/star/<id>.png.
 *
 * A list answers with one page in data: {"list": [...], "pageNum", "totalNo" (items in the whole
 * list), "residueNum" (items after this page), "lastFetchTime", "beginId", "endId"}.
 *
 * - article/list {loadType, beginId, endId}: the feed, newest first, ARTICLE_PAGE at a time.
 *   loadType 0 gives the articles after endId (older), 1 those before beginId (newer); without an
 *   id it gives the first page.
 * - article/detail {articleId}: the article with its body (transDetail) and pictures.
 * - article/heat {articleId}: one more heat; a player gives an article heat once.
 * - article/mytop {pageIndex}: the articles the player gave heat to, the latest first.
 * - article/relations {articleId}: the article's star and the stars related to it.
 * - comment/viewpoints {articleId}: the readers' viewpoints.
 * - comment/list {articleId, type, pageIndex, lastFetchTime}: type 1 the hot comments (praised,
 *   the most praised first), 2 the newest; COMMENT_PAGE at a time. Page 0 fixes lastFetchTime,
 *   later pages leave out what was written after it.
 * - comment/add {articleId, comment}, comment/reply {articleId, replyId, comment}: a new comment
 *   (a reply counts on its comment's replies); empty text is refused.
 * - comment/praise {articleId, commentId}: one more praise; a player praises a comment once.
 * - comment/mine {pageIndex}: the player's comments and replies, the latest first.
 */
final class ArticleService {

	static final int ARTICLE_PAGE = 4;
	static final int COMMENT_PAGE = 5;
	static final int MINE_PAGE = 10;

	/** An article of articles.json. */
	static final class ArticleRow {
		String articleId;
		String title;
		String time;
		String domain;
		int level;
		int headCount;
		/** A file of files/: the page the article was taken from. */
		String sourcePage;
		List<Keyword> keywords;
		StarRef star;
		List<RelationRow> relations;
		/** Files of files/: <file>.png is the picture, <file>-thumb.png its small copy. */
		List<ImageRow> images;
		/** HTML; <div class="image" id="image-N"> marks where picture N goes. */
		String content;
		List<String> viewpoints;
		List<CommentRow> comments;
	}

	static final class Keyword {
		String id;
		String word;
		/** 1 a star, 2 a topic. */
		String type;
	}

	static final class StarRef {
		int starId;
		String starName;
	}

	static final class RelationRow {
		int starId;
		String starName;
		String relationName;
	}

	static final class ImageRow {
		String file;
	}

	static final class CommentRow {
		String commentId;
		String userId;
		String userName;
		/** A file of files/, or empty. */
		String avatar;
		String time;
		String comment;
		int praiseCount;
	}

	/** An article with what the players have done to it. */
	private static final class ArticleState {
		final ArticleRow row;
		final long time;
		int heat;
		/** Player -> the order in which they gave heat (a rising number). */
		final Map<String, Long> heatGivers = new HashMap<>();
		final List<StoredComment> comments = new ArrayList<>();

		ArticleState(ArticleRow row) {
			this.row = row;
			this.time = millis(row.time);
			this.heat = row.headCount;
		}
	}

	private static final class StoredComment {
		String commentId;
		String articleId;
		String userId;
		String userName;
		String userImagePath;
		String text;
		long createdAt;
		long seq;
		int praise;
		int replies;
		final Set<String> praisers = new HashSet<>();
	}

	/** Newest first. */
	private final List<ArticleState> feed;
	private final Map<String, ArticleState> byId = new HashMap<>();
	private final Map<String, StoredComment> commentsById = new HashMap<>();
	private long nextSeq;
	private long nextCommentId = 1;

	private final MeService me;

	ArticleService(List<ArticleRow> rows, MeService me) {
		this.me = me;
		List<ArticleState> states = new ArrayList<>();
		for (ArticleRow row : rows) {
			ArticleState state = new ArticleState(row);
			states.add(state);
			byId.put(row.articleId, state);
			if (row.comments != null) {
				for (CommentRow c : row.comments) {
					StoredComment stored = new StoredComment();
					stored.commentId = c.commentId;
					stored.articleId = row.articleId;
					stored.userId = c.userId;
					stored.userName = c.userName;
					stored.userImagePath = fileUrl(c.avatar);
					stored.text = c.comment;
					stored.createdAt = millis(c.time);
					stored.seq = nextSeq++;
					stored.praise = c.praiseCount;
					state.comments.add(stored);
					commentsById.put(stored.commentId, stored);
				}
			}
		}
		states.sort(Comparator.comparingLong((ArticleState s) -> s.time).reversed());
		this.feed = states;
	}

	// ---- articles

	synchronized Reply list(String user, JsonObject params) {
		int loadType = intOf(params, "loadType", 0);
		int from = 0;
		int to = Math.min(ARTICLE_PAGE, feed.size());
		int newer = indexOf(text(params, "beginId"));
		int older = indexOf(text(params, "endId"));
		if (loadType == 1 && newer >= 0) {
			from = Math.max(0, newer - ARTICLE_PAGE);
			to = newer;
		} else if (loadType != 1 && older >= 0) {
			from = older + 1;
			to = Math.min(feed.size(), from + ARTICLE_PAGE);
		}
		List<Object> list = new ArrayList<>();
		for (ArticleState state : feed.subList(from, to)) {
			list.add(articleJson(state, false));
		}
		int residue = loadType == 1 && newer >= 0 ? from : feed.size() - to;
		Map<String, Object> page = page(list, from / ARTICLE_PAGE, feed.size(), residue, System.currentTimeMillis());
		page.put("beginId", list.isEmpty() ? null : feed.get(from).row.articleId);
		page.put("endId", list.isEmpty() ? null : feed.get(to - 1).row.articleId);
		return Reply.ok(page);
	}

	synchronized Reply detail(String user, JsonObject params) {
		ArticleState state = byId.get(text(params, "articleId"));
		return state == null ? Reply.fail("没有这篇文章") : Reply.ok(articleJson(state, true));
	}

	synchronized Reply heat(String user, JsonObject params) {
		ArticleState state = byId.get(text(params, "articleId"));
		if (state == null) {
			return Reply.fail("没有这篇文章");
		}
		if (state.heatGivers.containsKey(user)) {
			return Reply.fail("你已经上过头条了");
		}
		state.heatGivers.put(user, nextSeq++);
		state.heat++;
		return Reply.ok(articleJson(state, false));
	}

	synchronized Reply myTop(String user, JsonObject params) {
		List<ArticleState> mine = new ArrayList<>();
		for (ArticleState state : feed) {
			if (state.heatGivers.containsKey(user)) {
				mine.add(state);
			}
		}
		mine.sort(Comparator.comparingLong((ArticleState s) -> s.heatGivers.get(user)).reversed());
		return Reply.ok(articlePage(mine, intOf(params, "pageIndex", 0)));
	}

	synchronized Reply relations(String user, JsonObject params) {
		ArticleState state = byId.get(text(params, "articleId"));
		if (state == null) {
			return Reply.fail("没有这篇文章");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		if (state.row.star != null) {
			Map<String, Object> star = new LinkedHashMap<>();
			star.put("starId", String.valueOf(state.row.star.starId));
			star.put("starName", state.row.star.starName);
			star.put("starImage", starImage(state.row.star.starId));
			data.put("starInfo", star);
		}
		List<Object> related = new ArrayList<>();
		if (state.row.relations != null) {
			for (RelationRow r : state.row.relations) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("starName", r.starName);
				m.put("relationName", r.relationName);
				m.put("starImage", starImage(r.starId));
				related.add(m);
			}
		}
		data.put("relationInfo", related);
		return Reply.ok(data);
	}

	// ---- comments

	synchronized Reply viewpoints(String user, JsonObject params) {
		ArticleState state = byId.get(text(params, "articleId"));
		if (state == null) {
			return Reply.fail("没有这篇文章");
		}
		List<Object> list = new ArrayList<>();
		List<String> points = state.row.viewpoints == null ? Collections.<String> emptyList() : state.row.viewpoints;
		for (String point : points) {
			list.add(Collections.singletonMap("viewPoint", point));
		}
		return Reply.ok(list);
	}

	synchronized Reply comments(String user, JsonObject params) {
		ArticleState state = byId.get(text(params, "articleId"));
		if (state == null) {
			return Reply.fail("没有这篇文章");
		}
		int pageIndex = Math.max(0, intOf(params, "pageIndex", 0));
		long cutoff = System.currentTimeMillis();
		String fetched = text(params, "lastFetchTime");
		if (pageIndex > 0 && fetched != null) {
			try {
				cutoff = Long.parseLong(fetched);
			} catch (NumberFormatException e) {
				return Reply.fail("lastFetchTime is not a time: " + fetched);
			}
		}
		boolean hot = "1".equals(text(params, "type"));
		List<StoredComment> chosen = new ArrayList<>();
		for (StoredComment c : state.comments) {
			if (c.createdAt <= cutoff && (!hot || c.praise > 0)) {
				chosen.add(c);
			}
		}
		Comparator<StoredComment> newest = Comparator.comparingLong((StoredComment c) -> c.createdAt)
				.thenComparingLong(c -> c.seq).reversed();
		chosen.sort(hot ? Comparator.comparingInt((StoredComment c) -> c.praise).reversed().thenComparing(newest) : newest);
		int from = Math.min(chosen.size(), pageIndex * COMMENT_PAGE);
		int to = Math.min(chosen.size(), from + COMMENT_PAGE);
		List<Object> list = new ArrayList<>();
		for (StoredComment c : chosen.subList(from, to)) {
			list.add(commentJson(c));
		}
		return Reply.ok(page(list, pageIndex, chosen.size(), chosen.size() - to, cutoff));
	}

	synchronized Reply add(String user, JsonObject params) {
		return post(user, params, null);
	}

	synchronized Reply reply(String user, JsonObject params) {
		StoredComment parent = commentsById.get(text(params, "replyId"));
		if (parent == null) {
			return Reply.fail("没有这条评论");
		}
		return post(user, params, parent);
	}

	private Reply post(String user, JsonObject params, StoredComment parent) {
		ArticleState state = byId.get(text(params, "articleId"));
		if (state == null) {
			return Reply.fail("没有这篇文章");
		}
		String text = text(params, "comment");
		if (text == null || text.trim().isEmpty()) {
			return Reply.fail("评论内容不能为空");
		}
		StoredComment c = new StoredComment();
		c.commentId = "n" + nextCommentId++;
		c.articleId = state.row.articleId;
		c.userId = user;
		MeService.UserRow author = me.user(user);
		c.userName = author == null ? "" : author.name;
		c.userImagePath = "";
		c.text = text.trim();
		c.createdAt = System.currentTimeMillis();
		c.seq = nextSeq++;
		state.comments.add(c);
		commentsById.put(c.commentId, c);
		if (parent != null) {
			parent.replies++;
		}
		return Reply.ok(commentJson(c));
	}

	synchronized Reply praise(String user, JsonObject params) {
		StoredComment c = commentsById.get(text(params, "commentId"));
		if (c == null) {
			return Reply.fail("没有这条评论");
		}
		if (!c.praisers.add(user)) {
			return Reply.fail("你已经赞过了");
		}
		c.praise++;
		return Reply.ok(commentJson(c));
	}

	synchronized Reply mine(String user, JsonObject params) {
		List<StoredComment> mine = new ArrayList<>();
		for (StoredComment c : commentsById.values()) {
			if (user.equals(c.userId)) {
				mine.add(c);
			}
		}
		mine.sort(Comparator.comparingLong((StoredComment c) -> c.createdAt).thenComparingLong(c -> c.seq).reversed());
		int pageIndex = Math.max(0, intOf(params, "pageIndex", 0));
		int from = Math.min(mine.size(), pageIndex * MINE_PAGE);
		int to = Math.min(mine.size(), from + MINE_PAGE);
		List<Object> list = new ArrayList<>();
		for (StoredComment c : mine.subList(from, to)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("title", byId.get(c.articleId).row.title);
			m.put("comment", c.text);
			m.put("time", format(c.createdAt));
			m.put("praiseCount", c.praise);
			m.put("commentCount", c.replies);
			list.add(m);
		}
		return Reply.ok(page(list, pageIndex, mine.size(), mine.size() - to, System.currentTimeMillis()));
	}

	// ---- JSON of the app's beans

	private Map<String, Object> articlePage(List<ArticleState> states, int pageIndex) {
		int from = Math.min(states.size(), Math.max(0, pageIndex) * ARTICLE_PAGE);
		int to = Math.min(states.size(), from + ARTICLE_PAGE);
		List<Object> list = new ArrayList<>();
		for (ArticleState state : states.subList(from, to)) {
			list.add(articleJson(state, false));
		}
		return page(list, pageIndex, states.size(), states.size() - to, System.currentTimeMillis());
	}

	private static Map<String, Object> page(List<Object> list, int pageNum, int totalNo, int residueNum, long fetchTime) {
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("list", list);
		page.put("pageNum", pageNum);
		page.put("totalNo", totalNo);
		page.put("residueNum", Math.max(0, residueNum));
		page.put("lastFetchTime", String.valueOf(fetchTime));
		return page;
	}

	/** The fields of the app's Article; with the body (transDetail) when withBody. */
	private Map<String, Object> articleJson(ArticleState state, boolean withBody) {
		ArticleRow row = state.row;
		List<Object> thumbs = new ArrayList<>();
		List<Object> large = new ArrayList<>();
		for (ImageRow image : row.images) {
			thumbs.add(imageInfo(image.file + "-thumb.png"));
			large.add(imageInfo(image.file + ".png"));
		}
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("articleId", row.articleId);
		a.put("title", row.title);
		a.put("keyWord", row.keywords.isEmpty() ? null : row.keywords.get(0).word);
		a.put("domain", row.domain);
		a.put("domainName", row.domain);
		a.put("sourceUrl", fileUrl(row.sourcePage));
		a.put("thumb_image", thumbs);
		a.put("commentCount", state.comments.size());
		a.put("headCount", state.heat);
		a.put("level", row.level);
		a.put("articleType", "article");
		List<Object> keywords = new ArrayList<>();
		for (Keyword k : row.keywords) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", k.id);
			m.put("word", k.word);
			m.put("type", k.type);
			keywords.add(m);
		}
		a.put("keyWordSource", keywords);
		if (withBody) {
			Map<String, Object> body = new LinkedHashMap<>();
			body.put("id", row.articleId);
			body.put("content", row.content);
			body.put("thumb_image", thumbs);
			body.put("image_detail", large);
			a.put("transDetail", body);
		}
		return a;
	}

	private static Map<String, Object> imageInfo(String file) {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("url", fileUrl(file));
		Map<String, Object> copy = new LinkedHashMap<>();
		copy.put("url", fileUrl(file));
		info.put("url_list", Collections.singletonList(copy));
		return info;
	}

	private static Map<String, Object> commentJson(StoredComment c) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("userName", c.userName);
		m.put("commentId", c.commentId);
		m.put("userId", c.userId);
		m.put("time", format(c.createdAt));
		m.put("comment", c.text);
		m.put("commentCount", c.replies);
		m.put("praiseCount", c.praise);
		m.put("userImagePath", c.userImagePath);
		return m;
	}

	// ---- helpers

	private int indexOf(String articleId) {
		for (int i = 0; articleId != null && i < feed.size(); i++) {
			if (feed.get(i).row.articleId.equals(articleId)) {
				return i;
			}
		}
		return -1;
	}

	private static String format(long millis) {
		return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
	}
}
