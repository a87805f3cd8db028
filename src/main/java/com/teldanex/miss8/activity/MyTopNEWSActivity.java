/*
 * Lists the user's headline articles and keeps their comment counts in step with the detail
 * screen. When the network is available, loadData starts MyTopNewsLoadTask on a one-thread
 * executor; otherwise it sends OFFLINE to MyTopNewsHandler. A tapped row opens EnjoyDetail for a
 * result, and its position is remembered. onActivityResult then writes the returned comment count
 * into that same Article and refreshes the adapter.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ArticleAdapter;
import com.teldanex.miss8.activity.base.BaseActivity;
import com.teldanex.miss8.api.ArticleApi;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MyTopNEWSActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    List<Article> articles;
    List<Article> pendingArticles;
    String pendingKey;
    String pendingText;
    String logTag = "MyTopNEWSActivity";
    /**
     * Static, so all instances share this field, which holds the view found by the latest
     * setupViews.
     */
    static PullToRefreshListView listView;
    ResponseObject response;
    public ArticleAdapter articleAdapter;
    Context context;
    CommonRequestParam requestParam = MainApplication.getInstance().getRequestParam();
    ArticleApi articleService;
    TextView noDataHint;
    RelativeLayout noDataLayout;
    private View headerView;
    private TextView headerText;
    private View titleBar;
    private TextView titleText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytopnew);
        context = this;
        loadData();
        setupViews();
    }

    //初始化数据
    @Override
    public void loadData() {
        if (ConnectivityUtil.isNetworkAvailable(context)) {
            LogUtil.log(logTag, "初始化");
            articleService = new ArticleApi();
            ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
            executorService.execute(new MyTopNewsLoadTask(this));
            // The executor is shut down right after the task is queued, and the task still runs to
            // completion.
            executorService.shutdown();
        }else{
            handler.sendEmptyMessage(MyTopNewsHandler.OFFLINE);
        }

    }

    //判断消息，做出相应处理
    Handler handler = new MyTopNewsHandler(this);

    //初始化控件;
    @Override
    public void setupViews() {
        titleBar = findViewById(R.id.il_title);
        titleText = (TextView) titleBar.findViewById(R.id.title_content);
        titleText.setText("我的头条");
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
        noDataHint = (TextView) findViewById(R.id.tv_nodatahint);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Hides the library's own pull indicator, while pulling in both directions stays enabled
        // through Mode.BOTH.
        listView.setShowIndicator(false);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new MyTopNewsRefreshListener(this));
    }
 
    public void back(View v) {
        finish();
    }

  //点击头条查看头条详情的回调
    private int clickedPosition = -1;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the list view's own position numbering. onActivityResult later reads
        // through getRefreshableView with the same number, so both lookups refer to one row.
        Article article = (Article) parent.getItemAtPosition(position);
        clickedPosition =position;
        //由新闻类型和新闻id跳转到头条详情页
        String articleId = article.getArticleId();
        String articleType = article.getArticleType();
        int commentNum =  article.getCommentCount();
        Intent it = EnjoyDetail.createIntent(context, articleId, articleType, commentNum);
        startActivityForResult(it, EnjoyDetail.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update happens only when all of these hold: the request was EnjoyDetail's, the
        // result is OK, data is present, a row was tapped, and commentNum is a non-empty string.
        // For example commentNum "12" sets the article's count to 12.
        if (requestCode == EnjoyDetail.REQUEST_CODE) //从头条详情页返回的回调
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String commentNum = data.getExtras().getString("commentNum"); //获取评论数
                    if(clickedPosition != -1){
                        if (commentNum != null && !commentNum.equals("")) {//判断是否获取到评论数
                            Object obj = listView.getRefreshableView().getItemAtPosition(clickedPosition);//通过点击的position获取相应的文章
                            // Rows that do not hold an Article are left unchanged.
                            if(obj != null  && obj instanceof Article){//判断是否目标实例
                                ((Article) obj).setCommentCount(Integer.parseInt(commentNum));//更改文章的评论数
                                // The article is changed in place, so the adapter must be told to
                                // redraw its rows.
                                articleAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
