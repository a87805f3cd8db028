/*
 * Shows the user's comments in a pull-to-refresh list. onCreate looks up the views and then calls
 * loadData. When the network is available, loadData runs MyCommentLoadTask on a one-thread
 * executor; otherwise it sends OFFLINE to the MyCommentHandler held in handler. The shared fields
 * are package-private, so other classes in this package, such as the load task, handler and
 * refresh listener, can read and fill them.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.BaseActivity;
import com.teldanex.miss8.adapter.CommentService;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ConnectivityUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MyCommentActivity extends BaseActivity {


    List<Map<String, Object>> comments;
    List<Map<String, Object>> loadedComments;
    String logTag = "MyCommentActivity";
    Context context;
    private View titleBar;
    private TextView titleText;
    /**
     * Taken from the application once, when the activity is constructed.
     */
    CommonRequestParam requestParam = MainApplication.getInstance().getRequestParam();
    TextView noDataHint;//无数据布局的提示
    /**
     * Static, so every instance of this class shares one list view field, which holds the view of
     * the most recently set up screen.
     */
    static PullToRefreshListView listView;
    CommentService commentService;
    ResponseObject<List<Map<String, Object>>> response;
    RelativeLayout noDataLayout;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_mycomment);
        context = this;
        setupViews();
        loadData();
    }

    @Override
    public void setupViews() {
        titleBar = findViewById(R.id.il_title);
        titleText = (TextView) titleBar.findViewById(R.id.title_content);
        titleText.setText("我的评论");
        noDataHint = (TextView) findViewById(R.id.tv_nodatahint);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // A transparent selector means pressed rows show no highlight.
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both pulling down and pulling up are enabled, and what each does is left to
        // MyCommentRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyCommentRefreshListener(this));

    }

    @Override
    public void loadData() {


        //检测当前网络是否可用
        if (ConnectivityUtil.isNetworkAvailable(context)) {
            ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
            executorService.execute(new MyCommentLoadTask(this));
            // shutdown lets the one queued task finish and then ends the pool's thread.
            executorService.shutdown();
        }else{
            handler.sendEmptyMessage(MyCommentHandler.OFFLINE);
        }

    }

    //判断消息，做出相应处理
    Handler handler = new MyCommentHandler(this);

    public void back(View v) {
        finish();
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
