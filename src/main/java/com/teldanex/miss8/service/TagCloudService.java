package com.teldanex.miss8.service;

import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.TagCloud;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The tag clouds (查看话题云): each a page of tags with its background picture. Called on a
 * background thread.
 */
public class TagCloudService {

	/** The tag clouds, or null when the request failed. */
	public ResponseObject<List<TagCloud>> getTagClouds(CommonRequestParam requestParam) {
		Type type = new TypeToken<ResponseObject<List<TagCloud>>>() {
		}.getType();
		return ServerRequests.postSync("api/seek/tagclouds", CommonRequestParam.CIYUN01_FUNID,
				new LinkedHashMap<String, Object>(), type);
	}
}
