/*
 * Wraps the community server's HTTP endpoints as static calls; each builds a URL and usually a
 * JSON body, queues a request and reports back through a listener. Most methods follow one
 * pattern: a success listener parses the JSON reply with Gson into a ResponseObject of the
 * expected type, an error listener reports a network failure, and the request carries the stored
 * cookie, has caching turned off and is added to the application's shared request queue. The
 * publishing and reply calls first fill a custom-params bean and nest it as "customizedParams"
 * inside the base JSON from getCRPJson. Image uploads go through Util.UploadAsyncTask on a thread
 * pool instead of Volley, and the auth-code fetch uses a byte request that carries its cookie in a
 * header map. Every method returns at once, and results arrive later through the listener
 * callbacks.
 */
package com.teldanex.miss8.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.AuthCode;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.MyPost;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.PostCustomParams;
import com.teldanex.miss8.bean.PostDetail;
import com.teldanex.miss8.bean.PostReplyCommentCustomParams;
import com.teldanex.miss8.bean.PostVoteCustomParams;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.PostAsyncTaskListener;
import com.teldanex.miss8.volley.AuthCodeByteRequest;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class keeps no per-call state beyond its constants, and callers
 * use it without an instance.
 */
public class CommunityLocation {

    /**
     * Path segment joined after the host by most endpoints here; deletePost, deleteReply,
     * uploadPostImages and getAuthCode write the same "api/community" prefix out in full instead.
     */
    private static final String URL_BASE = "api/community";
    /**
     * Load-type values that getCommunityList puts as the first path segment after listWithPoll;
     * getPostListPrevious uses 1 and getPostList uses 2.
     */
    public static final int POST_LIST_LOAD_PREVIOUS = 1;
    public static final int POST_LIST_LOAD_NEW = 2;

	/**
	 * Fixed value placed in the reply URLs built by replyPost and replyComment; it is never taken
	 * from callers.
	 */
	private static final int postContentType = 3;

    /**
     * Not read anywhere in this class; getRepliesList puts whatever sortType int it receives
     * straight into the URL.
     */
    public static int POST_SORTTYPE_ASC = 1;
    public static int POST_SORTTYPE_DESC = 2;

    /**
     * 最新发布
     */
    public static void getPostList(String sinceId, String untilId, AsyncTaskListener<List<Post>> listener) {
        // Same request as getPostListPrevious except for the load type; the id bounds pass through
        // unchanged.
        getCommunityList(sinceId, untilId, POST_LIST_LOAD_NEW, listener);
    }
    public static void getPostListPrevious(String sinceId, String untilId, AsyncTaskListener<List<Post>> listener) {
        // Differs from getPostList only in sending POST_LIST_LOAD_PREVIOUS as the load type.
        getCommunityList(sinceId, untilId, POST_LIST_LOAD_PREVIOUS, listener);
    }
    /**
     * Both list entry points end here; loadType, sinceId and untilId become the last three path
     * segments of the listWithPoll URL.
     */
    private static void getCommunityList(String sinceId, String untilId, int loadType, AsyncTaskListener<List<Post>> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type
                // ResponseObject<List<Post>> at run time, which a plain class literal would lose
                // to type erasure, so Gson can build the Post list.
                ResponseObject<List<Post>> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<List<Post>>>() {
                }.getType());
                // Passed on without checking its result field, so the listener itself must decide
                // whether the server accepted the request.
                listener.onPostSuccess(responseObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped; the listener learns only that the request failed,
                // not why.
                listener.onPostError(null);
                return;
            }
        };
        String sinceIdTmp = sinceId;
        String untilIdTmp = untilId;
        // TextUtils.isEmpty is true for null and "", so a missing bound becomes "0" and the URL
        // always has three segments; e.g. sinceId null, untilId "57" and load type 2 give
        // .../listWithPoll/2/0/57.
        if (TextUtils.isEmpty(sinceId))
            sinceIdTmp = "0";
        if (TextUtils.isEmpty(untilId))
            untilIdTmp = "0";

        // Each format argument already begins with a separator (which is "/" on Android), so the
        // three pieces join directly after listWithPoll without extra slashes in the pattern.
        String url = String.format("https://api.community.example:7808" + File.separator + URL_BASE + File.separator + "listWithPoll%1$s%2$s%3$s",
               File.separator + loadType, File.separator + sinceIdTmp,File.separator + untilIdTmp);
        
        // The request body is whatever getCRPJson builds for the code passed in; the other calls
        // pass their own code or none.
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson("1600"), successListener, errorListener);
        // The session cookie is read from shared preferences at call time, so a cookie saved after
        // an earlier request is used by the next one.
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // Caching is turned off so every refresh goes to the server instead of replaying an
        // earlier list.
        request.setShouldCache(false);
        // Queued on the application-wide queue; the listeners above run later, when the response
        // or error is delivered.
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    //获取我的发帖记录
    public static void getMyPostList(String pid, AsyncTaskListener<MyPost> listener) {
        // Parses into a single MyPost rather than a list, and, as with the post list, passes the
        // result on unchecked.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<MyPost> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<MyPost>>() {
                }.getType());
                listener.onPostSuccess(responseObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
                return;
            }
        };
        String pidTmp = pid;
        // An empty or null pid becomes "0", so the URL always ends in a segment; e.g. pid ""
        // yields .../listOfMyThread/0.
        if (TextUtils.isEmpty(pidTmp))
            pidTmp = "0";

        String url = "https://api.community.example:7808/"+"/api/users/listOfMyThread"+File.separator + pidTmp;
        
        // Uses the no-argument getCRPJson, unlike the list call above, which passes a code.
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 获取帖子详情
     */
    public static void getCommunityThread(int tid, final PostAsyncTaskListener<PostDetail> listener) {
        // Parses into one PostDetail, the full detail of a single thread.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<PostDetail> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<PostDetail>>() {
                }.getType());
                listener.onPostSuccess(responseObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only call in this class whose error listener hands the VolleyError itself to the
                // listener, so PostAsyncTaskListener callers can inspect the cause or the status
                // code.
                listener.onPostError(error);
                return;
            }
        };
        // The id is joined as "/" plus its decimal text; tid 42 gives
        // .../api/community/threadDetailInfo/42.
        String url = String.format("https://api.community.example:7808"+File.separator + URL_BASE + "/threadDetailInfo%1$s", File.separator + tid);

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 获取讨论楼List
     */
    public static void getRepliesList(int threadId, int startpostid, int sortType, AsyncTaskListener<List<Post>> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<List<Post>> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<List<Post>>>() {
                }.getType());
                listener.onPostSuccess(responseObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
                return;
            }
        };
        // All three ids are formatted with %d straight into the path; threadId 7, startpostid 0
        // and sortType 2 give .../threadPostsList/7/0/2.
        String url = String.format("https://api.community.example:7808"+File.separator+URL_BASE+"/threadPostsList/%1$d/%2$d/%3$d", threadId, startpostid, sortType);

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 给贴子点赞
     */
    public static void doPraise(int threadId, AsyncTaskListener<Post> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
                // A reply counts as success only when it parsed and its result equals 1; any other
                // value goes to onPostError together with the parsed object, so the listener can
                // still read what the server sent back.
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
                // A network failure reports null here, while a rejected reply reports a non-null
                // object, so listeners can tell the two cases apart by checking for null.
                listener.onPostError(null);
                return;
            }
        };
        // POST with the thread id in the path; threadId 15 gives .../api/community/praise/tid/15.
        String url = String.format("https://api.community.example:7808"+File.separator + URL_BASE +"/praise/tid/%1$d", threadId);

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson("2105"), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 发表普通帖子
     */
    public static void publishNormalPost(String userName, String title, String content, List<ImageInfo> pictures, 
                                         String authcodestr, AsyncTaskListener<Post> listener) {
        // Title and authcode are set only when non-empty, so blank values leave those fields unset
        // in the bean; userName and content are always copied, even when null.
        PostCustomParams customParams = new PostCustomParams();
        customParams.userName = userName;
        customParams.content = content;
        if (!TextUtils.isEmpty(title))
            customParams.subject = title;
        if (!TextUtils.isEmpty(authcodestr)) {
	        customParams.authcode = authcodestr;
		}
        // pics stays unset when the list is null or empty; otherwise each ImageInfo becomes one
        // GlobalImage holding its width, height and uri, kept in list order.
        if (pictures != null && !pictures.isEmpty()) {
            ArrayList<PostCustomParams.GlobalImage> pics = new ArrayList<PostCustomParams.GlobalImage>();
            customParams.pics = pics;
            for (ImageInfo imageInfo : pictures) {
                PostCustomParams.GlobalImage image = new PostCustomParams.GlobalImage(imageInfo.width, imageInfo.height, imageInfo.uri);
                pics.add(image);
            }
        }
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };

        // The bean is turned into JSON text by Gson and parsed back into a JSONObject so it can be
        // nested under customizedParams inside the base body.
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2101");
        try {
            jsonObject.put("customizedParams", new JSONObject(new Gson().toJson(customParams)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Posts to the publish path with the combined body built above.
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, 
        		"https://api.community.example:7808"+File.separator + URL_BASE +"/publish", jsonObject, successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 发表投票帖子
     */
	public static void publishVotePost(
			String userName,
			String titleText,
			String contentText, 
			ImageInfo globalImage,
			ArrayList<String> itemTextList, 
			ArrayList<ImageInfo> itemImageList,
			long changeTime, 
			String authcodestr, 
			AsyncTaskListener<Post> listener) {
        // Shares the subject, authcode and userName handling of publishNormalPost, then adds the
        // poll options, poll type and end time.
        PostVoteCustomParams customParams = new PostVoteCustomParams();
        customParams.userName = userName;
        customParams.content = contentText;
        if (!TextUtils.isEmpty(titleText))
            customParams.subject = titleText;
        if (!TextUtils.isEmpty(authcodestr)) {
        	customParams.authcode = authcodestr;
        }
        // temp becomes 1 when globalImage is present, even if item images exist too, 2 when only
        // item images exist, and stays 0 when there are neither; e.g. no globalImage and two item
        // images give 2. When globalImage is null, itemImageList must be non-null because isEmpty
        // is then called on it.
        int temp = 0;
        if(globalImage != null || (!itemImageList.isEmpty()) ) {
			if(globalImage != null){
				temp = 1;
			}else{
				temp = 2;
			}
        }
		int pollType = temp;
		// Only type 1 sends pics, as a one-entry list built from the shared image.
		if(pollType == 1){
			ArrayList<PostCustomParams.GlobalImage> pics = new ArrayList<PostCustomParams.GlobalImage>();
			PostCustomParams.GlobalImage image = new PostCustomParams.GlobalImage(globalImage.width, globalImage.height, globalImage.uri);
			pics.add(image);
			customParams.pics = pics;
		}	
		// One option per text item, in order; for type 2 each option takes the image uri at the
		// same index, so itemImageList must then hold at least as many entries as itemTextList,
		// while types 0 and 1 use an empty string.
		ArrayList<PostVoteCustomParams.VoteOption> options = new ArrayList<PostVoteCustomParams.VoteOption>();
		int size = itemTextList.size();
		for(int i = 0;i < size;i++){
			PostVoteCustomParams.VoteOption option = new PostVoteCustomParams.VoteOption(itemTextList.get(i),pollType == 2 ? itemImageList.get(i).uri : "");
			options.add(option);
		}
		customParams.options = options;
		customParams.pollType = pollType;
		// Integer division by 1000 drops the remainder; e.g. 90500 becomes 90.
		customParams.endTime = changeTime / 1000;
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };

        // Uses the same getCRPJson code as publishNormalPost, but the request goes to the
        // publishPoll path.
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2101");
        try {
            jsonObject.put("customizedParams", new JSONObject(new Gson().toJson(customParams)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, "https://api.community.example:7808"+File.separator + URL_BASE +"/publishPoll", jsonObject, successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }
	
	public static void postVote(int pollId, int optionId,
			AsyncTaskListener<Object> listener){
		// Reads the reply as a ResponseObject<Object> because only the result field is needed to
		// choose the callback.
		Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Object> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Object>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };
        // The ids go only into the path and the body is the base JSON for its code; pollId 3 and
        // optionId 11 give .../selectOption/3/11.
        String url = "https://api.community.example:7808"+File.separator + URL_BASE + "/selectOption" + File.separator + pollId + File.separator + optionId;
        
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, 
        		MainApplication.getApplication().getCRPJson("2106"), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
	}
    /**
     * 评论帖子
     */
    public static void replyPost(int forumId, int threadId, String userName, String content,List<ImageInfo> pictures, AsyncTaskListener<Post> listener) {
        // Unlike publishNormalPost, no subject or authcode is set; pictures are handled the same
        // way, with pics unset when the list is null or empty.
        PostCustomParams customParams = new PostCustomParams();
        customParams.userName = userName;
        customParams.content = content;
        if (pictures != null && !pictures.isEmpty()) {
            ArrayList<PostCustomParams.GlobalImage> pics = new ArrayList<PostCustomParams.GlobalImage>();
            customParams.pics = pics;
            for (ImageInfo imageInfo : pictures) {
                PostCustomParams.GlobalImage image = new PostCustomParams.GlobalImage(imageInfo.width, imageInfo.height, imageInfo.uri);
                pics.add(image);
            }
        }
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };
        // Path order is forumId, threadId, postContentType, then threadId again; e.g. forum 5 and
        // thread 9 give .../reply/5/9/3/9.
        String url = String.format("https://api.community.example:7808"+File.separator + URL_BASE +"/reply/%1$d/%2$d/%3$d/%4$d", forumId, threadId, postContentType, threadId);

        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2100");
        try {
            jsonObject.put("customizedParams", new JSONObject(new Gson().toJson(customParams)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    public static void replyComment(int forumId, int threadId, int targetPostId, String repliedUid, String repliedUserName,
                                     String userName, String content, AsyncTaskListener<Post> listener) {
        // Adds the replied user's id and name to the body next to the author's name and content;
        // no pictures are sent.
        PostReplyCommentCustomParams customParams = new PostReplyCommentCustomParams();
        customParams.userName = userName;
        customParams.content = content;
        customParams.repliedUid = repliedUid;
        customParams.repliedUserName = repliedUserName;

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };
        // Five segments, with targetPostId placed between threadId and postContentType; forum 5,
        // thread 9 and target post 40 give .../reply/5/9/40/3/9.
        String url = String.format("https://api.community.example:7808"+File.separator + URL_BASE +"/reply/%1$d/%2$d/%3$d/%4$d/%5$d", forumId, threadId, targetPostId, postContentType, threadId);

        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2100");
        try {
            jsonObject.put("customizedParams", new JSONObject(new Gson().toJson(customParams)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    //删除帖子
    public static void deletePost(int fid,int tid,AsyncTaskListener<Post> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };
        // Path spelled out in full rather than built from URL_BASE; fid 2 and tid 9 give
        // .../api/community/delete/fid/2/tid/9.
        String url = String.format("https://api.community.example:7808"+ File.separator +"api/community/delete/fid/%1$d/tid/%2$d",fid,tid);

       // Body comes from getCRPJson with its own code and is sent unchanged.
       JSONObject jsonobject=MainApplication.getApplication().getCRPJson("2103");

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, jsonobject, successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }
    //删除回复
    public static void deleteReply(int fid,int pid,AsyncTaskListener<Post> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Post>>() {
                }.getType());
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
                listener.onPostError(null);
                return;
            }
        };
        // Same delete path as deletePost except the final pair is pid instead of tid; getCRPJson
        // is also given a different code.
        String url = String.format("https://api.community.example:7808"+File.separator+"api/community/delete/fid/%1$d/pid/%2$d",fid,pid);

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson("2104"), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }
    /**
     * 给回复点赞
     */
    public static void praiseReply(int postId, AsyncTaskListener<Object> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Object> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Object>>() {
                }.getType());
                // result is not checked here, unlike doPraise, so a rejected like still reaches
                // onPostSuccess.
                listener.onPostSuccess(responseObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
                return;
            }
        };
        // postId 88 gives .../api/community/praisePosts/pid/88, sent as POST with the no-argument
        // base body.
        String url = String.format("https://api.community.example:7808"+File.separator + URL_BASE +"/praisePosts/pid/%1$d", postId);

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 上传图片
     */
    public static void uploadPostImages(ImageInfo imageinfo, AsyncTaskListener<List<ImageInfo>> listener) {
        // Only the uri of the ImageInfo is passed on; executeOnExecutor with THREAD_POOL_EXECUTOR
        // lets several uploads run in parallel instead of waiting behind other AsyncTasks on the
        // default serial executor.
        Util.UploadAsyncTask asyncTask = new Util.UploadAsyncTask("https://api.community.example:7808"+File.separator+"api/community/file/uploadWithUser",  imageinfo.uri, listener);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 上传图片
     */
    public static void uploadImages(ImageInfo imageinfo, AsyncTaskListener<List<ImageInfo>> listener) {
        // Same flow as uploadPostImages, but the file goes to a different upload path that does
        // not begin with api/community.
        Util.UploadAsyncTask asyncTask = new Util.UploadAsyncTask("https://api.community.example:7808"+File.separator+"api/fbattention/file/upload",  imageinfo.uri, listener);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取验证码
     */
    public static void getAuthCode(final AuthCode.AuthCodeListener listener) {
        AuthCodeByteRequest.AuthCodeRequestListener successListener = new AuthCodeByteRequest.AuthCodeRequestListener() {
            @Override
            public void onResponse(byte[] response) {
                // mResponse is not declared in this method, so it comes from the
                // AuthCodeRequestListener type; a 200 status builds an AuthCode from the returned
                // bytes and calls onVerify, and any other delivered status calls onPass.
                if ( mResponse.statusCode == 200) {
                	listener.onVerify(new AuthCode(response));
				} else {
					listener.onPass();
				}
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
				// networkResponse is checked for null first because failures such as timeouts or
				// lost connections carry none; only a 401 maps to onSessionError, and every other
				// failure maps to onError.
				if (error.networkResponse != null 
                        && error.networkResponse.statusCode == 401 ) {
					listener.onSessionError();
				} else {
					listener.onError();
				}
                return;
            }
        };
        AuthCodeByteRequest request = new AuthCodeByteRequest(Request.Method.GET, "https://api.community.example:7808"+File.separator+"api/community/authcode", successListener, errorListener);
        // This request type takes a header map, so the stored cookie is sent as a raw Cookie
        // header instead of through setCookie.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("Cookie", SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setHeaders(params);
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }
    
    //屏蔽用户
    public static void banUserPost(String userId,AsyncTaskListener<Object> listener){
    	Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
    		@Override
    		public void onResponse(JSONObject response) {
    			Gson g = new Gson();
    			// As with praiseReply, the reply is passed to onPostSuccess without checking
    			// result.
    			ResponseObject<Object> responseObject = g.fromJson(response.toString(), new TypeToken<ResponseObject<Object>>() {
    			}.getType());
    			listener.onPostSuccess(responseObject);
    		}
    	};
    	Response.ErrorListener errorListener = new Response.ErrorListener() {
    		@Override
    		public void onErrorResponse(VolleyError error) {
    			listener.onPostError(null);
    			return;
    		}
    	};

    	// Unlike the other user endpoint, this URL is one literal string with no parts joined at
    	// run time.
    	String url = "https://api.community.example:7808//api/users/shield";
    	// The body is a fresh JSONObject holding only shield_user_id, not the getCRPJson base body
    	// used by the other calls.
    	JSONObject jsonObject =new JSONObject();
        try {
        	jsonObject.put("shield_user_id", userId);
		} catch (JSONException e) {
			// If the put fails, the trace is printed and the request is still sent with an empty
			// body.
			e.printStackTrace();
		}		
    	
    	CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener, errorListener);
    	request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
    	request.setShouldCache(false);
    	MainApplication.getApplication().getRequestQueue().add(request);
    }
}
