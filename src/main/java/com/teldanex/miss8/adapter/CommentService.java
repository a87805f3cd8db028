package com.teldanex.miss8.adapter;

import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments the user has written, across articles. Blocks like ArticleApi's calls.
 */
public class CommentService {

	static final String PATH_MY_COMMENTS = "api/comment/mine";

	/**
	 * One page (pageIndex from 0, the latest first) of the user's comments and replies. Each item
	 * is a map: commentId, articleId, articleType, title (the article's), comment, time
	 * ("yyyy-MM-dd HH:mm:ss"), praiseCount, commentCount (its replies; numbers come as Double). The
	 * reply's residueNum tells how many are left after this page.
	 */
	public ResponseObject<List<Map<String, Object>>> getMyComments(int pageIndex) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		return ArticleApi.postList(PATH_MY_COMMENTS, CommonRequestParam.TOP_FUNID, params,
				new TypeToken<ResponseObject<List<Map<String, Object>>>>() {
				}.getType());
	}
}
