package com.teldanex.miss8.api;

import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The star an article is about and the stars related to it. Blocks like ArticleApi's calls.
 */
public class StarRelationApi {

	/**
	 * The reply's data is {"starInfo": {starId, starName, starImage}, "relationInfo": [{starId,
	 * starName, relationName, starImage}, ...]}; starId is sent as text.
	 */
	public ResponseObject<Map<String, Object>> fetchRelations(String articleId, CommonRequestParam requestParam) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("articleId", articleId);
		return ArticleApi.post(ArticleApi.PATH_STAR_RELATIONS, CommonRequestParam.STAR_INFOMATION_FUNID, params,
				new TypeToken<ResponseObject<Map<String, Object>>>() {
				}.getType());
	}
}
