/*
 * Shows a pull-to-refresh list of articles under an advert pager header, all built in
 * createContentView. Articles come from ArticleCache or the server through ArticleLoadTask.
 * loadNewArticles and loadOlderArticles run an ArticleRequestTask, which reports to a result
 * callback bound to a pull-to-refresh view. A click records read history, drops the article from
 * the cache and opens the detail screen with the list position as the request code. An OK result
 * for that position animates a snapshot of the row and removes it, and loads more when four or
 * fewer rows remain. A Handler can post a reload 8 seconds later and is cleared in onDestroy.
 */
package com.teldanex.miss8.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.EnjoyDetail;
import com.teldanex.miss8.activity.base.AdvertPagerAdapter;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.activity.base.ResultCallback;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.dao.ArticleCache;
import com.teldanex.miss8.dao.ArticleDao;
import com.teldanex.miss8.dao.ConfigStore;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.DBArticle;
import com.teldanex.miss8.location.bean.ReadArticle;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.AppContext;
import com.teldanex.miss8.util.ClickGuard;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;
import com.teldanex.miss8.util.TimeUtil;
import com.teldanex.miss8.view.CircleAdvertIndicator;
import com.teldanex.miss8.view.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 *
 */
public class WatchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "WatchFragment";
    /**
     * The only message code that scheduleReload posts to delayedHandler.
     */
    static final int MESSAGE_RELOAD = 1;
    private static final long RELOAD_DELAY_MS = 8000;
    /**
     * Length in ms of the TraceAnimation started on the snapshot image.
     */
    private static final int ANIMATION_DURATION_MS = 400;
    /**
     * List position of the last clicked row, reused as the detail screen's request code. It starts
     * at 1, which removeLastClickedArticle skips because 1 - 2 is negative.
     */
    private int clickedPosition = 1;
    /**
     * ArticleLoadTask writes this field from its background thread: the server list replaces it,
     * while cached articles are appended to it.
     */
    private List<Article> articles;
    List<DBArticle> dbArticles;
    private ArticleApi articleApi;
    private CommonRequestParam requestParam;

    PullToRefreshListView listView;

    public ArticleAdapter articleAdapter;

    AdvertPagerAdapter advertAdapter;

    ViewPager advertPager;

    CircleAdvertIndicator advertIndicator;

    private int pageCounter = 0;

    Toast newsToast;

    /**
     * Last server response fetched by ArticleLoadTask; its begin and end ids go to the adapter.
     */
    private ResponseObject<List<Article>> lastResponse;

    private View rootView;

    private FrameLayout loadErrorContainer;
    private ErrorView loadErrorView;

    private Context context;

    // 缓存
    ArticleCache articleCache;

    /**
     * Looked up from the activity's layout each time animateClickedItem runs, not from this
     * fragment's own view.
     */
    ImageView traceImage;

    private View clickedItemView;

    private Article currentArticle;
    DBArticle currentDbArticle;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new WatchRefreshListener(this);

    /**
     * Id of the article opened last. removeLastClickedArticle removes a row only when the row at
     * the clicked position still holds this id.
     */
    private String lastClickedArticleId = "";

    private final ViewPager.OnPageChangeListener advertPageListener =
            new WatchPageChangeListener(this);

    public static WatchFragment newInstance(BaseFragmentCallback callback) {
        WatchFragment fragment = new WatchFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; its messages go to
     * WatchHandlerCallback.
     */
    final Handler delayedHandler = new Handler(new WatchHandlerCallback(this));

    public void removeLastClickedArticle() {
        // List position p is mapped to adapter index p - 2. For example, clickedPosition 5 gives
        // index 3, while positions 0 and 1 remove nothing.
        if (clickedPosition - 2 >= 0) {
            Object item = articleAdapter.getItem(clickedPosition - 2);
            // The id check keeps a different article from being removed if the list has changed
            // since the click.
            if (item != null
                    && item instanceof Article
                    && ((Article) item).getArticleId().equals(lastClickedArticleId)) {
                articleAdapter.removeItem(clickedPosition - 2);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
    	// Keeps the soft keyboard hidden while this window is shown.
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_top, null);
        context = getActivity();

        

        loadErrorView = new ErrorView(getActivity());
        loadErrorView.setListener(new WatchErrorViewListener(this));
        loadErrorContainer = (FrameLayout) rootView.findViewById(R.id.load_error_container);
        loadErrorContainer.addView(loadErrorView.getView());

        
        articleAdapter = new ArticleAdapter(getActivity(), articles);
        articleAdapter.setShowImages(true);
        articleCache = ArticleCache.getInstance();
        // The stored config value is multiplied by 1000 before the expiry check. Once it has
        // expired, the whole article cache is cleared; onResume repeats this check.
        if (TimeUtil.isExpired(ConfigStore.getInstance().getLong("1") * 1000L)) 
        {
        	articleCache.clear();
        }
        
    	articles = new ArrayList<Article>();
    	dbArticles = new ArrayList<DBArticle>();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // articleApi and requestParam serve ArticleLoadTask. ArticleRequestTask makes its own
        // ArticleApi and reads the request param again.
        articleApi = new ArticleApi();
        requestParam = MainApplication.getInstance().getRequestParam();

        FrameLayout advertHeader = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.seek_advert_header, null);
        ListView refreshableList = listView.getRefreshableView();
        
         advertPager = (ViewPager)advertHeader.findViewById(R.id.advert_viewpager);
         advertAdapter = new AdvertPagerAdapter(getActivity());
         advertPager.setAdapter(advertAdapter);
         advertPager.setOnPageChangeListener(advertPageListener);
         advertIndicator = (CircleAdvertIndicator) advertHeader.findViewById(R.id.advert_indicator);
         // The header is added as non-selectable, so taps on the advert row do not reach
         // onItemClick.
         refreshableList.addHeaderView(advertHeader, null, false);
         
         

        listView.setShowIndicator(true);
        listView.setAdapter(articleAdapter);
        // BOTH lets the list be pulled from the top and from the bottom, and the refresh listener
        // is told of each direction.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // This later call sets the final state, so the indicator stays hidden.
        listView.setShowIndicator(false);
        listView.setOnItemClickListener(this);

        // Built once with a custom layout, so the same Toast can be shown again and again.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_toast, null);
        newsToast = new Toast(getActivity());
        newsToast.setView(view);
        newsToast.setDuration(Toast.LENGTH_SHORT);

        listView.setOnRefreshListener(refreshListener);

        ImageView topImage = (ImageView) rootView.findViewById(R.id.iv_top);
        listView.setOnScrollListener(new WatchScrollListener(this, topImage));

        // Runs last because it reads context, listView and loadErrorContainer, which must all be
        // set first.
        refreshNetworkState();

        return rootView;
    }

    /**
     * Loads the new articles list from server.
     */
    void loadNewArticles(PullToRefreshBase<ListView> refreshView, String lowerBoundKey, String upperBoundKey) {
        // The callback holds the pull-to-refresh view that is passed in.
        ResultCallback<List<Article>> callback = new NewerArticlesCallback(this, refreshView);
        ArticleRequestTask task = new ArticleRequestTask(lowerBoundKey, upperBoundKey, callback, ArticleRequestTask.LOAD_TYPE_NEWER);
        // The request type is fixed by the constructor's loadType. The integer passed to execute
        // reaches doInBackground only as params[0], where it is used in a log line.
        task.execute(ArticleRequestTask.LOAD_TYPE_NEWER);
    }

    /**
     * Loads the older articles list from server.
     */
    void loadOlderArticles(PullToRefreshBase<ListView> refreshView, String lowerBoundKey, String upperBoundKey) {
        ResultCallback<List<Article>> callback = new OlderArticlesCallback(this, refreshView);
        ArticleRequestTask task = new ArticleRequestTask(lowerBoundKey, upperBoundKey, callback, ArticleRequestTask.LOAD_TYPE_OLDER);
        task.execute(ArticleRequestTask.LOAD_TYPE_OLDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are list positions, so only an RESULT_OK result for the most recently
        // clicked row starts the removal animation.
        if (requestCode == clickedPosition && resultCode == Activity.RESULT_OK) {
            animateClickedItem();
        }
    }

    /**
     * ArticleRequestTask
     */
    private static class ArticleRequestTask extends AsyncTask<Integer, Integer, ResponseObject<List<Article>>> {

        public static final int LOAD_TYPE_NEWER = 1;
        public static final int LOAD_TYPE_OLDER = 2;

        private ResultCallback<List<Article>> callback;
        private String startId;
        private String endId;
        private ArticleApi articleApi;
        private int loadType;

        /**
         * Only stores its arguments. The ArticleApi is made later, in onPreExecute on the UI
         * thread.
         */
        public ArticleRequestTask(String startId, String endId, ResultCallback<List<Article>> callback, int loadType) {
            this.callback = callback;
            this.startId = startId;
            this.endId = endId;
            this.loadType = loadType;
        }

        @Override
        protected void onPreExecute() {
            articleApi = new ArticleApi();
            // Progress 0 here and 100 after delivery bracket every run that completes, whether it
            // succeeds or fails.
            callback.onProgress(0);
        }

        @Override
        protected ResponseObject<List<Article>> doInBackground(Integer... params) {

            ResponseObject<List<Article>> responseObject = null;
            // An unknown loadType leaves the response null, which deliverResult sends to
            // onFailure.
            switch (loadType) {
                case LOAD_TYPE_NEWER:
                    responseObject = articleApi.getArticleList(
                            ArticleApi.LOAD_NEWER, MainApplication.getInstance().getRequestParam());
                    break;

                case LOAD_TYPE_OLDER:
                    responseObject = articleApi.getArticleList(
                            ArticleApi.LOAD_OLDER, MainApplication.getInstance().getRequestParam());
                    Log.i("getArticleListbyKey with LoadType: " + params[0], responseObject == null ? "null" : responseObject.toString());
                    break;
                default:
                    break;
            }

            return responseObject;
        }

        @Override
        protected void onCancelled(ResponseObject<List<Article>> result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(ResponseObject<List<Article>> result) {
            deliverResult(result);
        }

        protected void deliverResult(ResponseObject<List<Article>> result) {

            // A response without data counts as a failure, and onFailure may receive null.
            if (result == null || result.getData() == null) {
                callback.onFailure(result);
            } else {
                callback.onSuccess(result);
            }

            // Sent after either branch.
            callback.onProgress(100);
        }

        protected void handleCancelled(ResponseObject<List<Article>> result) {
        }
    }

    /**
     * Get PullToRefresh's AdapterView's adapter.
     *
     * @param refreshView the PullToRefreshView
     * @return the ArticleAdapter inside PullToRefreshListView
     */
    ArticleAdapter getArticleAdapter(PullToRefreshBase<ListView> refreshView) {

        ListView listView = refreshView.getRefreshableView();

        articleAdapter = null;
        // With a footer present, ListView wraps the adapter in a HeaderViewListAdapter, so the
        // ArticleAdapter is unwrapped. The adapter found here also replaces the articleAdapter
        // field.
        if (listView.getFooterViewsCount() > 0) {
            articleAdapter = (ArticleAdapter)
                    ((HeaderViewListAdapter) refreshView.getRefreshableView().getAdapter()).getWrappedAdapter();
        } else {
            articleAdapter = (ArticleAdapter) listView.getAdapter();
        }

        articleAdapter.setShowImages(true);

        return articleAdapter;
    }

    private Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        // The drawing cache must be on before getDrawingCache can return a bitmap. The finally
        // block always turns it off and frees it, also after an OutOfMemoryError.
        view.setDrawingCacheEnabled(true);
        try {
            if (view.getDrawingCache() != null) {
                bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), view.getWidth(),
                        view.getHeight(), false);
            } else {
                // When the view yields no drawing cache, the false_new drawable's bitmap is used
                // instead.
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.false_new)).getBitmap();
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the method returns null, and the caller then leaves the
            // trace image as it was.
            e.printStackTrace();
        } finally {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }

        return bitmap;
    }

    /**
     * 初始化动画
     */
    private void animateClickedItem() {
    	
    	traceImage = (ImageView) getActivity().findViewById(R.id.iv_trace);
        int[] location = new int[2];
        // Needs clickedItemView from onItemClick; this method is only reached through
        // onActivityResult for the clicked position.
        clickedItemView.getLocationOnScreen(location);
        int newX = location[0];
        int newY = location[1];

        // The item id from the list's own adapter at the raw clicked position is used below as the
        // index to remove.
        long itemId = listView.getRefreshableView().getAdapter().getItemId(clickedPosition);

        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(traceImage.getLayoutParams());
        // Margins move the trace image to the row's screen coordinates; for example, a row at (0,
        // 300) gives a left margin of 0 and a top margin of 300.
        marginParams.setMargins(newX, newY, newX + marginParams.width, newY + marginParams.height);
        // RelativeLayout params assume that the image's parent is a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
        traceImage.setLayoutParams(layoutParams);
        traceImage.setVisibility(View.VISIBLE);
      
        Bitmap bitmap = captureViewBitmap(clickedItemView);
        if (bitmap != null) {
            traceImage.setImageBitmap(bitmap);
        }
        
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.item_anim);
        
        // The same listener is set on the TraceAnimation and on item_anim, and item_anim is
        // started on the same view afterwards.
        Animation.AnimationListener listener = new TraceAnimationListener(this);
        startViewAnimation(traceImage, listener, 0, false, ANIMATION_DURATION_MS);
        animation.setAnimationListener(listener);
        traceImage.startAnimation(animation);
        if (articleAdapter.getCount() != 0) {
        	articleAdapter.removeItem((int) itemId);
        }
        // Four or fewer rows left after the removal trigger a reload. Passing true makes
        // ArticleLoadTask skip the cache and ask the server.
        if (articleAdapter.getCount() <= 4) {
        	new ArticleLoadTask().execute(true);
        }
    }

    private void startViewAnimation(final View v, Animation.AnimationListener listener, int fromHeight, final boolean in, int duration) {

        // Zero means the view's measured height is used; the only caller passes 0.
        if (fromHeight == 0) {
            fromHeight = v.getMeasuredHeight();
        }

        Animation animation = new TraceAnimation(this, v, in, fromHeight);

        if (listener != null) {
            animation.setAnimationListener(listener);
        }

        animation.setDuration(duration);
        v.startAnimation(animation);
    }


    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ClickGuard drops clicks that follow too quickly, so one tap opens only one detail
        // screen.
        if (!ClickGuard.isFastClick()) {
            clickedPosition = position;
            clickedItemView = view;
            ListView listView = (ListView) adapterView;
            Article article = (Article) listView.getItemAtPosition(position);
            ReadArticle readArticle = new ReadArticle(article);

            // 判断保存的历史浏览记录是否大于100条
            List<ReadArticle> readArticleList = ArticleDao.getInstance().getReadArticles();
            // More than 100 stored records wipes the whole history, and this article is not saved.
            // For example, 101 records lead to deleteAll, while 100 or fewer lead to save.
            if (readArticleList != null && readArticleList.size() > 100) {
                // 如果大于100则删除所有历史记录
                // 删除从目前的的ArticleDao中所有的ReadArticle对象
                boolean result = ArticleDao.getInstance().deleteAll();
                if (result) {
                    LogUtil.debug(LOG_TAG, "ReadHistroyDao删除成功");
                } else {
                    LogUtil.debug(LOG_TAG, "ReadHistroyDao删除失败");
                }
            } else {
                // 如果不大于100条则保存
                if (ArticleDao.getInstance().save(readArticle)) {
                    LogUtil.debug(LOG_TAG, "保存成功");
                } else {
                    LogUtil.debug(LOG_TAG, "保存失败");

                }
            }

            // 当用户点击了某一条Article的时候,在activity从数据库中删除该条记录
            final String articleId = article.getArticleId();
            boolean deleted = ArticleCache.getInstance().delete(articleId);
            if (deleted) {
                LogUtil.debug(LOG_TAG, "删除成功");
            } else {
                LogUtil.debug(LOG_TAG, "删除失败");
            }

            Intent intent = EnjoyDetail.createIntent(getActivity(),
            			article.getArticleId(),article.getArticleType(),article.getCommentCount());
            // The row position is the request code that onActivityResult matches. Calling
            // startActivityForResult on the fragment routes the result back to this fragment.
            startActivityForResult(intent, clickedPosition);
            lastClickedArticleId = article.getArticleId();
            // Replaces the enter transition with a slide in from the right, and uses no exit
            // animation.
            getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
        }
    }

    final void scheduleReload() {
        // Each call adds another delayed message, and earlier ones are kept.
        delayedHandler.sendEmptyMessageDelayed(MESSAGE_RELOAD, RELOAD_DELAY_MS);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no reload reaches a
        // destroyed fragment.
        delayedHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 根据当前的Activity判断网络情况进行相应的操作
     */
    final void refreshNetworkState() {
        // Uses the context field, so it must run after createContentView has set it. With no
        // network only the error container is shown; otherwise the list is shown and the watch
        // content request starts.
        if (!ConnectivityUtil.isNetworkAvailable(context)) {
            loadErrorContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadErrorContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ServerRequests.requestWatchContent(new WatchContentCallback(this));
        }
    }

    @Override
    public void onBroadcastReceived(String action, Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same cache expiry check as in createContentView, repeated each time the fragment
        // resumes.
        if (TimeUtil.isExpired(ConfigStore.getInstance().getLong("1") * 1000L)) {
            articleCache.clear();
        }
    }
    
    /**
     * 
     * LoadTask
     *
     */
    class ArticleLoadTask extends AsyncTask<Boolean, Void, Void>{

    	/**
    	 * Both stay null when the cache branch runs or the server request fails, and are passed on
    	 * as they are.
    	 */
    	String beginId, endId;

		/**
		 * Runs on a background thread, yet writes fragment fields (dbArticles, articles,
		 * currentArticle, lastResponse) that onPostExecute then reads on the UI thread.
		 */
		@Override
		protected Void doInBackground(Boolean... params) {
			// 如果之前已经存储了数据,且不是来刷新数据
			dbArticles = articleCache.getArticles();

			if (dbArticles != null) {
				LogUtil.debug(LOG_TAG, "dbArticals.size:" + dbArticles.size());
			}
			// params[0] true means a refresh, so the cache is skipped even when it holds articles.
			if (dbArticles != null && dbArticles.size() > 0 && !params[0]) {
				LogUtil.debug(LOG_TAG, "dbArticals.size():" + dbArticles.size());
				// Cached entries are appended to the existing list rather than replacing it.
				for (int i = 0; i < dbArticles.size(); i++) {
					currentArticle = new Article(dbArticles.get(i));
					articles.add(currentArticle);
				}
				LogUtil.debug(LOG_TAG, "加载数据库内容");
			} else {
				LogUtil.debug(LOG_TAG, "请求数据内容");
				// 如果不存在或者是刷新请求
				lastResponse = articleApi.getArticleList(ArticleApi.LOAD_OLDER,
						requestParam);
				// 如果请求接口获得数据不为空则继续操作
				if (lastResponse != null && lastResponse.getData() != null) {
					// The server list replaces the articles field.
					articles = lastResponse.getData();
					// Articles are written to the cache only when getTotalNo is above 1. Each one
					// gets the current time as its order time, and any that fails to save is
					// dropped from the list.
					if (lastResponse.getTotalNo() > 1) {
						for (int i = 0; i < articles.size(); i++) {
							currentDbArticle = new DBArticle(articles.get(i));
							// 为了对数据库中的数据进行排序,获得当前加入的时间
							currentDbArticle
									.setOrdertime(System.currentTimeMillis());
							boolean result = articleCache
									.save(currentDbArticle);
							if (!result) {
								articles.remove(i);
								// stay on this index, the next article moved into it
								i--;
							}
							LogUtil.debug(LOG_TAG,
									"loadtime:"
											+ currentDbArticle
													.getLoadtime());
							LogUtil.debug(LOG_TAG, "result1:" + result);
						}
					}
					beginId = lastResponse.getBeginId();
					endId = lastResponse.getEndId();
				}
			}
			return null;
		}
		
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		// Ends the pull-to-refresh state whether or not the load produced anything, then hands
    		// the list and its bounds to the adapter.
    		listView.onRefreshComplete();
    		articleAdapter.setArticles(articles, beginId, endId, 0);
    	}
		
    }
    
}
