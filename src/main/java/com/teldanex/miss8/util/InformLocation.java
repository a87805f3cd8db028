/*
 * Sends a report against a user to the API server as a cookie-carrying POST through the app's
 * Volley queue. It answers through an AsyncTaskListener, which gets success only when the parsed
 * response has result 1 and an error in every other case.
 */
package com.teldanex.miss8.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformLocation {
    /**
     * 举报用户
     *
     */
    public static void inform(List<ImageInfo> images, int informType, String informUserId, final AsyncTaskListener<Object> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The response is parsed again with fastjson into a typed ResponseObject; a null
                // parse or any result other than 1 goes to onPostError with that object.
                ResponseObject<Object> responseObject = JSON.parseObject(response.toString(), new TypeReference<ResponseObject<Object>>() {});
                if (responseObject != null && responseObject.result == 1) {
                    listener.onPostSuccess(responseObject);
                } else {
                    listener.onPostError(responseObject);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures reach onPostError with null, so the listener must handle a null
                // response.
                listener.onPostError(null);
            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inform_type", informType);
            jsonObject.put("inform_user_id", informUserId);
            // img_url is left out entirely when images is null or empty.
            if (images != null && !images.isEmpty()) {
                StringBuilder buffer = new StringBuilder();
                for (ImageInfo imageInfo : images) {
                    buffer.append(imageInfo.uri).append(",");
                }
                // Drops the trailing comma, so uris a and b give "a,b"; the non-empty check above
                // keeps this from running on an empty buffer.
                buffer.deleteCharAt(buffer.length() - 1);
                jsonObject.put("img_url", buffer.toString());
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were already put.
            e.printStackTrace();
        }
        CookieJsonObjectRequest req = new CookieJsonObjectRequest(Request.Method.POST, HttpConfig.DEF_SERVER+ "api/users/inform", jsonObject, successListener, errorListener);
        req.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // With caching off, the response is not taken from Volley's cache.
        req.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(req);
    }
}
