/*
 * Shows an article's comment page: a row of viewpoint tags, a "new" comment list and a "hot"
 * comment list, with paging, praise and reply. After the views are bound, loading runs as a chain
 * of LoadCommentsTask runs: viewpoints (type 0), then new comments (type 2), then hot comments
 * (type 1) once the new list has returned items. Each task fills a map on a background thread, and
 * handleResult adds rows on the UI thread and updates the paging state for that list. A praise tap
 * runs PraiseTask, which finds the row by its comment-id tag and bumps the count after the "+1"
 * animation. addNewComment puts a freshly posted comment at the top of the new list.
 */
package com.teldanex.miss8.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.Comment;
import com.teldanex.miss8.location.bean.CommentViewpoint;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.AppContext;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.view.CircleImageView;
import com.teldanex.miss8.view.watch.PointView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class CommentDetail extends BaseFragment implements View.OnClickListener {
	public static final String VIEWPOINT_DATA_KEY = "VIEWPOINTDATA";
	public static final String HOT_DATA_KEY = "HOTDATA";
	public static final String NEW_DATA_KEY = "NEWDATA";

	private static final String TAG = "CommentDetail";

	private ScrollView commentScroll;
	private LinearLayout titleLayout, hotCommentsLayout, newCommentsLayout;
	private TextView hotMoreView, newMoreView, addOneView;
	private ArticleApi commentRepository;
	private CommonRequestParam requestParam;
	private RelativeLayout titleBar;
	private String hotLastFetchTime, newLastFetchTime, articleId;

	private final int hotTypeId = 1;
	private final int newTypeId = 2;
	/**
	 * Type codes sent to the server as strings and stored on each Comment, so a praise result can
	 * be matched back to the hot or new list.
	 */
	private static int HOT_TYPE = 1;
	private static int NEW_TYPE = 2;

	/**
	 * A page index of 0 means the next request uses getComments; later pages use getCommentsPage
	 * with the saved last fetch time. The index advances after each handled response, even an
	 * empty one.
	 */
	private int hotPageIndex = 0, newPageIndex = 0;
	/**
	 * Counts responses whose data was non-null; the loading overlay is hidden when this first
	 * reaches 1.
	 */
	private int loadCount;
	/**
	 * Starts at 0; the first non-empty new page reveals the new section, starts the hot load and
	 * moves it to 1; the first non-empty hot page then reveals the hot section and moves it to 2,
	 * so each step happens once.
	 */
	int initialLoadStage = 0;

	private int spareIndex = 0, spareValue = 0;

	/**
	 * Remaining item count from the last response for that list; at 0 its "more" label shows the
	 * no-more text and stops taking clicks.
	 */
	private int hotResidueNum = 0;

	private int newResidueNum = 0;
	
	PointView viewpointView = null;

    @Override
    public View onCreateView(LayoutInflater inflater) {
	return inflater.inflate(R.layout.comment_detail, null);
    }

    @Override
    public void initialize(){
	bindViews();
	loadComments();
    }

    public void bindViews() {
	titleLayout = (LinearLayout) getHostActivity().findViewById(R.id.title_p);
	viewpointView = (PointView) getHostActivity().findViewById(R.id.vpoint);
	newCommentsLayout = (LinearLayout) getHostActivity().findViewById(R.id.new_l);
	hotCommentsLayout = (LinearLayout) getHostActivity().findViewById(R.id.hot_l);
	commentScroll = (ScrollView) getHostActivity().findViewById(R.id.comment_sllv);
	hotMoreView = (TextView) getHostActivity().findViewById(R.id.hot_more);
	hotMoreView.setOnClickListener(this);
	newMoreView = (TextView) getHostActivity().findViewById(R.id.new_more);
	newMoreView.setOnClickListener(this);
	addOneView = (TextView) getHostActivity().findViewById(R.id.tv_addone);
	titleBar = (RelativeLayout) getHostActivity().findViewById(R.id.enjoydetail_title);

    }

    /**
     * Expects an "ArticleId" argument. With no network only a toast is shown, so nothing loads and
     * the loading overlay stays.
     */
    public void loadComments() {
	commentRepository = new ArticleApi();

	requestParam = MainApplication.getInstance().getRequestParam();

	articleId = getArguments().getString("ArticleId");
	if (ConnectivityUtil.isNetworkAvailable(getHostActivity())) {
	    new LoadCommentsTask().execute(new Integer[] { 0 });
	} else {
	    Toast.makeText(getHostActivity(), "没有网络", Toast.LENGTH_LONG).show();
	}
    }

    /**
     * Raw AsyncTask whose single Integer param picks what to load: 0 viewpoints, 1 hot comments, 2
     * new comments.
     */
    public class LoadCommentsTask extends AsyncTask {
	protected void onPreExecute() {
	    super.onPreExecute();

	}

	protected Object doInBackground(Object... params) {
	    return fetchComments((Integer[]) params);
	}

	/**
	 * Runs on the background thread. The map always holds "loadType"; "data" and the paging keys
	 * are present only when the response is non-null.
	 */
	protected Map fetchComments(Integer... params) {
	    ResponseObject response = null;
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("loadType", params[0]);
	    switch (params[0]) {
	    case 0:
		response = commentRepository.getViewpoints(articleId, requestParam);
		if (response != null) {
		    map.put("data", response.getData());
		}
		break;
	    case 1:
		if (hotPageIndex == 0) {
		    response = commentRepository.getComments("article", articleId,
			    String.valueOf(HOT_TYPE), requestParam);
		} else {
		    // Sets the saved last fetch time on the request param object before asking for a later
		    // page.
		    requestParam.setLastFetchTime(hotLastFetchTime);
		    response = commentRepository.getCommentsPage("article", articleId,
			    String.valueOf(HOT_TYPE), hotPageIndex,
			    requestParam);

		}
			if (response != null) {
		    map.put("data", response.getData());
				map.put("pageNum", response.getPageNum());
				map.put("totalNo", response.getTotalNo());
				map.put("residueNum", response.getResidueNum());
				map.put("lastFetchTime", response.getLastFetchTime());
				LogUtil.debug(TAG, "hotLastFetchTime" + hotLastFetchTime);
		}

		break;
	    case 2:
		if (newPageIndex == 0) {
		    response = commentRepository.getComments("article",
			    articleId, String.valueOf(NEW_TYPE), requestParam);
		} else {
		    requestParam.setLastFetchTime(newLastFetchTime);
		    response = commentRepository.getCommentsPage("article",
			    articleId, String.valueOf(NEW_TYPE), newPageIndex,
			    requestParam);

		}
			if (response != null) {
		    map.put("data", response.getData());
					map.put("pageNum", response.getPageNum());
					map.put("totalNo", response.getTotalNo());
					map.put("residueNum", response.getResidueNum());
					map.put("lastFetchTime", response.getLastFetchTime());
					LogUtil.debug(TAG, "newLastFetchTime" + newLastFetchTime);
		}
		break;
	    }

	    return map;

	}

	protected void onPostExecute(Object result) {
	    handleResult((Map<String, Object>) result);

	}

	/**
	 * Runs on the UI thread. If "data" is missing, count stays 0. For types 1 and 2 a missing
	 * paging key throws before the page index advances; the exception is caught and printed, so a
	 * later tap asks for the same page again.
	 */
	protected void handleResult(Map<String, Object> resultMap) {
	    super.onPostExecute(resultMap);
	    try {
		int loadType = Integer.parseInt(resultMap.get("loadType")
			.toString());
		Object dataObject = resultMap.get("data");
		int count = 0;
		if (dataObject != null) {
		    loadCount++;
		    List itemList = (List) dataObject;
		    count = itemList.size();
		}
		View commentView = null;
		List<Comment> itemList = null;
		switch (loadType) {
		case 0:
		    // Viewpoint strings go to the PointView as an array; an empty result hides both the
		    // viewpoint view and its title.
		    if (count > 0) {
			List<CommentViewpoint> vpList = (List<CommentViewpoint>) resultMap.get("data");
                        String[] texts = new String[vpList.size()];
                        int i=0;
                        for (CommentViewpoint commentViewpoint : vpList) {
                            texts[i++] = commentViewpoint.getViewPoint();
						}
                        viewpointView.setTextArray(texts);
		    } else {
				viewpointView.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
		    }
		    // The new-comment load starts whatever the viewpoint result was.
		    new LoadCommentsTask().execute(new Integer[] { 2 });
		    break;
		case 1:
		    // Re-enabled here after onClick disabled it; it is disabled again below if nothing
		    // remains.
		    hotMoreView.setClickable(true);
		    if (count > 0) {
			if (initialLoadStage == 1) {
                            getHostActivity().findViewById(R.id.hot_rl).setVisibility(
									View.VISIBLE);
			    initialLoadStage = initialLoadStage + 1;
			}
			itemList = (List<Comment>) dataObject;
			for (Comment comment : itemList) {
                            if (comment != null) {
				// Removes every ".0" in the time string, e.g. "12:30:45.0" becomes "12:30:45".
				comment.setTime(comment.getTime().replace(".0", ""));
				commentView = createCommentView(comment,
					HOT_TYPE);
                                hotCommentsLayout.addView(commentView);
			    }

			}
                        // Any returned item hides the empty-comments placeholder.
                        getHostActivity().findViewById(R.id.no_rl).setVisibility(View.GONE);
		    }
		    hotLastFetchTime = resultMap.get("lastFetchTime").toString();
		    hotResidueNum = Integer.parseInt(resultMap
			    .get("residueNum").toString());
		    hotPageIndex++;
		    if (hotResidueNum == 0) {
			hotMoreView.setText(R.string.comment_hot_nomore);
			hotMoreView.setClickable(false);
		    }

		    break;
		case 2:
		    newMoreView.setClickable(true);
		    if (count > 0) {
			// Only the first non-empty new page reveals the new section and starts the hot load,
			// so hot comments are requested only after the new list has returned items.
			if (initialLoadStage == 0) {
                            getHostActivity().findViewById(R.id.new_rl).setVisibility(
								View.VISIBLE);
                            getHostActivity().findViewById(R.id.p_rl).setVisibility(
									View.VISIBLE);

			    new LoadCommentsTask().execute(new Integer[] { 1 });
			    initialLoadStage = initialLoadStage + 1;
			}
			itemList = (List<Comment>) dataObject;
			for (Comment comment : itemList) {
			    if (comment != null) {
				comment.setTime(comment.getTime().replace(
					".0", ""));
				commentView = createCommentView(comment,
					NEW_TYPE);
                                newCommentsLayout.addView(commentView);

			    }
			}
                        getHostActivity().findViewById(R.id.no_rl).setVisibility(View.GONE);

		    } else {
                            // The placeholder is shown on every empty new page, including an empty
                            // later page.
                            getHostActivity().findViewById(R.id.no_rl).setVisibility(
								View.VISIBLE);
		    }

		    newLastFetchTime = resultMap.get("lastFetchTime").toString();
		    newResidueNum = Integer.parseInt(resultMap.get("residueNum")
			    .toString());
		    newPageIndex++;
		    if (newResidueNum == 0) {
			newMoreView.setText(R.string.comment_new_nomore);
			newMoreView.setClickable(false);
		    }
		    break;
		default:
			break;
		}
		// Hides the overlay on the first response that carried data, whichever load type it was.
		if (loadCount == 1) {
			getHostActivity().findViewById(R.id.view_load).setVisibility(View.GONE);
		}
	    } catch (final Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public void onClick(View v) {
	int id = v.getId();

	switch (id) {
	case R.id.new_more:
	    if (ConnectivityUtil.isNetworkAvailable(getHostActivity())) {
		newMoreView.setClickable(false); // until this page is handled
		new LoadCommentsTask().execute(new Integer[] { 2 });
	    } else {
		Toast.makeText(getHostActivity(), "没有网络！！！", Toast.LENGTH_LONG).show();
	    }
	    break;
	case R.id.hot_more:
	    if (ConnectivityUtil.isNetworkAvailable(getHostActivity())) {
		hotMoreView.setClickable(false); // until this page is handled
		new LoadCommentsTask().execute(new Integer[] { 1 });
	    } else {
		Toast.makeText(getHostActivity(), "没有网络！！！", Toast.LENGTH_LONG).show();
	    }
	    break;
	// The reply screen is started from the host activity with request code 100, so the result goes
	// back to that activity.
	case R.id.iv_reply:
	    final Comment comment = (Comment) v.getTag();
	    Intent intent = new Intent(AppContext.getContext(),
		    ResponseEnjoydetailComment.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("commentDetail", comment.getComment());
	    bundle.putString(EnjoyDetail.KEY_ARTICLE_ID, articleId);
	    bundle.putString("replyId", comment.getCommentId());
	    String userName = comment.getUserName();
	    // A null or empty user name is replaced with the anonymous label, matching
	    // createCommentView.
	    bundle.putString("username",
			comment.getUserName() == null || "".equals(comment.getUserName()) ? "匿名" : userName);
	    intent.putExtras(bundle);
	    getHostActivity().startActivityForResult(intent, 100);
	    break;
	case R.id.iv_praise:
	    if (ConnectivityUtil.isNetworkAvailable(getHostActivity())) {
		final Comment praisedComment = (Comment) v.getTag();

		// place the "+1" label just above the tapped praise icon
		int[] location = new int[2];
		v.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
			addOneView.getLayoutParams());
		int statusHight = 0;
		if (titleBar != null) {
		    statusHight = titleBar.getHeight();
		}
		// Puts the label to the right of the icon and one icon-height above it, with the title bar
		// height taken off. For example, an icon at (300, 500) sized 40x40 under a 100-pixel title
		// bar gives margins (340, 360).
		lp.setMargins(x + v.getWidth(), y - statusHight - v.getHeight(), 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp);
		addOneView.setLayoutParams(params);
		// Passes the comment id and the list type as strings; PraiseTask uses the type to choose
		// which list to search.
		new PraiseTask().execute(praisedComment.getCommentId(), praisedComment.type
			+ "");
	    } else {
		Toast.makeText(getHostActivity(), "没有网络！！！", Toast.LENGTH_LONG).show();
	    }

	    break;
	}

    }

    /**
     * Builds one row. The root is tagged with the comment id string, so onPraiseResult can find it
     * with findViewWithTag. The icons are tagged with the Comment itself, which gets its type set
     * here.
     */
    private View createCommentView(Comment comment, int type) {
	View commentView = View.inflate(getHostActivity(),
		R.layout.comment_detail_listitem, null);
	TextView tvPraise = (TextView) commentView.findViewById(R.id.tv_praise);
	TextView tvReply = (TextView) commentView.findViewById(R.id.tv_reply);
	TextView content = (TextView) commentView.findViewById(R.id.textview1);
	CircleImageView commenterImage = (CircleImageView) commentView
		.findViewById(R.id.imageview);
	TextView commenterName = (TextView) commentView.findViewById(R.id.name);
	ImageView ivPraise = (ImageView) commentView.findViewById(R.id.iv_praise);
	ImageView ivReply = (ImageView) commentView.findViewById(R.id.iv_reply);
	if (comment.getUserName() != null && !"".equals(comment.getUserName())) {
	    commenterName.setText(comment.getUserName() + "");
	} else {
	    commenterName.setText("匿名");
	}

	content.setText(comment.getComment());
	tvPraise.setText(comment.getPraiseCount() + "");
	tvReply.setText(comment.getCommentCount() + "");
	commentView.setTag(comment.getCommentId());
	if (comment.getUserImagePath() != null
		&& !comment.getUserImagePath().equals("")) {
	    ImageLoader.getInstance().displayImage(comment.getUserImagePath(),
		    commenterImage);
	}

	comment.type = type;
	ivPraise.setTag(comment);
	ivReply.setTag(comment);

	ivPraise.setOnClickListener(this);
	ivReply.setOnClickListener(this);

	return commentView;

    }

    /**
     * praiseType is written on the background thread in sendPraise and read in onPraiseResult
     * after the task finishes.
     */
    public class PraiseTask extends AsyncTask<String, String, String[]> {

	String praiseType = "";

	protected String[] sendPraise(String... params) {

	    String id = params[0];
	    praiseType = params[1];
	    ResponseObject<Comment> codeObject = commentRepository.sendPraise(
		    1, articleId, id, 1, requestParam);
	    // Stays 0 when the response is null, which onPraiseResult treats as failure.
	    int code = 0;
	    if (codeObject != null) {
		code = codeObject.getResult();
	    }
	    // Returns the result code and the comment id as strings for the UI-thread step.
	    return new String[] { code + "", id };
	}

	@Override
	protected String[] doInBackground(String... params) {
	  // 程序在执行耗时操作的时候会回调该方法
	    return sendPraise(params);
	}

	@Override
	protected void onPostExecute(String[] result) {
	    onPraiseResult(result);
	}

	protected void onPraiseResult(String[] result) {
	    try {
		// Only a result code of "1" counts as success; any other code leaves the row unchanged.
		if (result[0].equals("1")) {
		    View commentView = null;
		    // Any type other than the hot code, the new code included, searches the new list.
		    if (praiseType.equals(HOT_TYPE + "")) {
			commentView = hotCommentsLayout.findViewWithTag(result[1]);
		    } else {
			commentView = newCommentsLayout
				.findViewWithTag(result[1]);
		    }

		    if (commentView != null) {
			TextView pcount = (TextView) commentView
				.findViewById(R.id.tv_praise);
			if (pcount != null) {
			    addOneView.setVisibility(View.VISIBLE);
			    addOneView.startAnimation(AnimationUtils
				    .loadAnimation(AppContext.getContext(),
					    R.anim.addpraise));
			    // The Handler is created on the UI thread here, so the count update runs there 100
			    // ms after the animation starts.
			    new Handler().postDelayed(new PraiseCountUpdater(
				    commentView), 100);
			}
		    }

		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Hides the "+1" label and adds one to the row's shown praise count, e.g. "7" becomes "8". A
     * non-numeric count makes parseInt throw inside the Runnable.
     */
    public class PraiseCountUpdater implements Runnable {
	View targetView;

	public PraiseCountUpdater(View targetView) {
	    this.targetView = targetView;
	}

	@Override
	public void run() {
	    TextView pcount = (TextView) targetView
		    .findViewById(R.id.tv_praise);
	    String text = pcount.getText().toString();
	    addOneView.setVisibility(View.GONE);
	    pcount.setText(Integer.parseInt(text) + 1 + "");
	}

    }

    /**
     * Does nothing when no host activity is attached. The row uses the new type so a later praise
     * finds it in the new list; it is added at index 0 and the scroll goes to the top so it is
     * visible.
     */
    public void addNewComment(Comment comment) {
	if (getHostActivity() != null) {
	    View commentView = createCommentView(comment, NEW_TYPE);
	    newCommentsLayout.addView(commentView, 0);
            getHostActivity().findViewById(R.id.new_rl)
		    .setVisibility(View.VISIBLE);
            getHostActivity().findViewById(R.id.p_rl).setVisibility(
			    View.VISIBLE);
            getHostActivity().findViewById(R.id.no_rl).setVisibility(View.GONE);
	    commentScroll.fullScroll(ScrollView.FOCUS_UP);
	}
    }

}
