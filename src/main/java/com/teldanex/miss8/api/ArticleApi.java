package com.teldanex.miss8.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.Comment;
import com.teldanex.miss8.location.bean.CommentViewpoint;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server calls about articles and their comments. Each call blocks until the reply is in, so
 * it runs off the main thread (the callers' tasks), and returns the parsed reply, or null when the
 * request failed.
 *
 * A list comes back as one page: the reply's data is {"list": [...], "pageNum", "totalNo" (items
 * in the whole list), "residueNum" (items after this page), "lastFetchTime", "beginId", "endId"};
 * the caller gets a ResponseObject whose data is the list and whose paging fields are the page's.
 * Text a user writes (a comment, a reply) travels in the request parameters' bind message.
 */
public class ArticleApi {

	/** getArticleList: articles newer than those received so far. */
	public static final int LOAD_NEWER = 1;
	/** getArticleList: the next articles older than those received so far (the first call: the newest). */
	public static final int LOAD_OLDER = 0;

	static final String PATH_ARTICLE_LIST = "api/article/list";
	static final String PATH_ARTICLE_DETAIL = "api/article/detail";
	static final String PATH_ARTICLE_HEAT = "api/article/heat";
	static final String PATH_ARTICLE_MY_TOP = "api/article/mytop";
	static final String PATH_STAR_RELATIONS = "api/article/relations";
	static final String PATH_VIEWPOINTS = "api/comment/viewpoints";
	static final String PATH_COMMENT_LIST = "api/comment/list";
	static final String PATH_COMMENT_ADD = "api/comment/add";
	static final String PATH_COMMENT_REPLY = "api/comment/reply";
	static final String PATH_COMMENT_PRAISE = "api/comment/praise";

	private static final Gson GSON = new Gson();

	/**
	 * The edges of the article feed this run of the app has received: the newest and the oldest
	 * article's id. They start over with each application instance.
	 */
	private static Object feedOwner;
	private static String feedBeginId;
	private static String feedEndId;

	/**
	 * A page of the article feed: loadType LOAD_NEWER gives the articles newer than the newest
	 * received so far, LOAD_OLDER the next ones older than the oldest received (the first call of
	 * either gives the newest page).
	 */
	public ResponseObject<List<Article>> getArticleList(int loadType, CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		synchronized (ArticleApi.class) {
			Object app = MainApplication.getInstance();
			if (feedOwner != app) {
				feedOwner = app;
				feedBeginId = null;
				feedEndId = null;
			}
			params.put("loadType", loadType);
			if (loadType == LOAD_NEWER) {
				params.put("beginId", feedBeginId);
			} else {
				params.put("endId", feedEndId);
			}
		}
		ResponseObject<List<Article>> reply = postList(PATH_ARTICLE_LIST, CommonRequestParam.ARTICLE01_FUNID, params,
				new TypeToken<ResponseObject<List<Article>>>() {
				}.getType());
		if (reply != null && reply.getResult() == 1 && reply.getData() != null && !reply.getData().isEmpty()) {
			synchronized (ArticleApi.class) {
				if (feedBeginId == null || loadType == LOAD_NEWER) {
					feedBeginId = reply.getBeginId();
				}
				if (feedEndId == null || loadType != LOAD_NEWER) {
					feedEndId = reply.getEndId();
				}
			}
		}
		return reply;
	}

	/** One article with its content, images, keywords and counts. */
	public ResponseObject<Article> fetchArticle(String articleId, CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("articleId", articleId);
		return post(PATH_ARTICLE_DETAIL, CommonRequestParam.CLICK_TO_DETAIL_FROMON_FUNID, params,
				new TypeToken<ResponseObject<Article>>() {
				}.getType());
	}

	/**
	 * Gives the article one more heat (the headline vote); a user votes once. The reply holds the
	 * article with its new count.
	 */
	public ResponseObject<Article> addHeat(String objectType, String articleId, int kind,
			CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("objectType", objectType);
		params.put("articleId", articleId);
		params.put("kind", kind);
		return post(PATH_ARTICLE_HEAT, CommonRequestParam.CLICK_TO_SUPPORT_FUNID, params,
				new TypeToken<ResponseObject<Article>>() {
				}.getType());
	}

	/** The articles this user gave heat to, the latest vote first; pageIndex counts from 0. */
	public ResponseObject<List<Article>> getMyTopArticles(int pageIndex, CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		return postList(PATH_ARTICLE_MY_TOP, CommonRequestParam.CLICK_TO_DETAIL_FROMOFF_FUNID, params,
				new TypeToken<ResponseObject<List<Article>>>() {
				}.getType());
	}

	/** The viewpoints readers hold on the article. */
	public ResponseObject<List<CommentViewpoint>> getViewpoints(String articleId, CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("articleId", articleId);
		return post(PATH_VIEWPOINTS, CommonRequestParam.COMMENT_FUNID, params,
				new TypeToken<ResponseObject<List<CommentViewpoint>>>() {
				}.getType());
	}

	/** The first page of the article's comments: type "1" the hot ones, "2" the newest. */
	public ResponseObject<List<Comment>> getComments(String objectType, String articleId, String type,
			CommonRequestParam requestParam) {
		Map<String, Object> params = commentListParams(objectType, articleId, type, 0, null);
		return postList(PATH_COMMENT_LIST, CommonRequestParam.COMMENT02_FUNID, params,
				new TypeToken<ResponseObject<List<Comment>>>() {
				}.getType());
	}

	/**
	 * A later page of the article's comments. The request parameters' last fetch time (from the
	 * first page) keeps the pages of one list together: comments written since then don't shift
	 * them.
	 */
	public ResponseObject<List<Comment>> getCommentsPage(String objectType, String articleId, String type,
			int pageIndex, CommonRequestParam requestParam) {
		Map<String, Object> params = commentListParams(objectType, articleId, type, pageIndex,
				requestParam.getLastFetchTime());
		return postList(PATH_COMMENT_LIST, CommonRequestParam.COMMENT04_FUNID, params,
				new TypeToken<ResponseObject<List<Comment>>>() {
				}.getType());
	}

	/**
	 * Praises (praiseType 1) a comment of the article; a user praises a comment once. The reply
	 * holds the comment with its new count.
	 */
	public ResponseObject<Comment> sendPraise(int objectType, String articleId, String commentId,
			int praiseType, CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("objectType", objectType);
		params.put("articleId", articleId);
		params.put("commentId", commentId);
		params.put("praiseType", praiseType);
		return post(PATH_COMMENT_PRAISE, CommonRequestParam.COMMENT05_FUNID, params,
				new TypeToken<ResponseObject<Comment>>() {
				}.getType());
	}

	/** Posts the request parameters' bind message as a comment on the article. */
	public ResponseObject<Comment> addArticleComment(String objectType, String articleId,
			CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("objectType", objectType);
		params.put("articleId", articleId);
		params.put("comment", requestParam.getBindMessage());
		return post(PATH_COMMENT_ADD, CommonRequestParam.COMMENT01_FUNID, params,
				new TypeToken<ResponseObject<Comment>>() {
				}.getType());
	}

	/** Posts the request parameters' bind message as a reply to the comment replyId. */
	public ResponseObject<Comment> replyComment(String objectType, String articleId, String replyId,
			CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("objectType", objectType);
		params.put("articleId", articleId);
		params.put("replyId", replyId);
		params.put("comment", requestParam.getBindMessage());
		return post(PATH_COMMENT_REPLY, CommonRequestParam.COMMENT03_FUNID, params,
				new TypeToken<ResponseObject<Comment>>() {
				}.getType());
	}

	private static Map<String, Object> commentListParams(String objectType, String articleId, String type,
			int pageIndex, String lastFetchTime) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("objectType", objectType);
		params.put("articleId", articleId);
		params.put("type", type);
		params.put("pageIndex", pageIndex);
		params.put("lastFetchTime", lastFetchTime);
		return params;
	}

	static <T> ResponseObject<T> post(String path, String funcID, Map<String, Object> params, Type replyType) {
		return ServerRequests.postSync(path, funcID, params, replyType);
	}

	/**
	 * A paged call: the page's list becomes the reply's data, its paging fields the reply's. Null
	 * when the request failed.
	 */
	public static <T> ResponseObject<T> postList(String path, String funcID, Map<String, Object> params,
			Type replyType) {
		ResponseObject<JsonElement> reply = ServerRequests.postSync(path, funcID, params,
				new TypeToken<ResponseObject<JsonElement>>() {
				}.getType());
		if (reply == null) {
			return null;
		}
		JsonObject envelope = GSON.toJsonTree(reply).getAsJsonObject();
		JsonElement data = envelope.get("data");
		if (data != null && data.isJsonObject() && data.getAsJsonObject().has("list")) {
			for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) {
				envelope.add("list".equals(field.getKey()) ? "data" : field.getKey(), field.getValue());
			}
		}
		return GSON.fromJson(envelope, replyType);
	}
}
