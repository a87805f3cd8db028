/*
 * Shows a list of activities that are loaded off the main thread, and turns a tapped row into a
 * web page request. onCreate builds the views, and initViews ends by calling loadData, which hands
 * HuodongLoadTask to a one-thread executor. A HuodongHandler built on this activity is kept in the
 * handler field. onItemClick reads the tapped row from huodongProvider by its list position, joins
 * its link with the user and device values from requestParam, and opens the result through
 * WebActivity.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.adapter.HuodongProvider;
import com.teldanex.miss8.location.bean.Huodong;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;
import com.teldanex.miss8.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists activities. Tapping a row opens its page in the app's web screen, with the user id, device
 * code and validation code added to the link.
 */
public class HuodongActivity extends Activity implements AdapterView.OnItemClickListener {

    Context context;
    ListView listView;
    CommonRequestParam requestParam;
    List<Huodong> huodongs;
    String logTag = "HuodongActivity";
    private View titleBar;
    private TextView titleText;
    /**
     * Indexed by the row position passed to onItemClick, so its order must match the list's rows.
     */
    HuodongProvider huodongProvider;
    RelativeLayout noDataLayout;
    TextView noDataHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        context = this;
        initViews();
    }

    private void initViews() {
        // The list starts empty here, before loadData starts the task.
        huodongs = new ArrayList<Huodong>();
        titleBar = findViewById(R.id.il_title);
        titleText = (TextView) titleBar.findViewById(R.id.title_content);
        titleText.setText("活动");
        listView = (ListView) findViewById(R.id.lv_huodong);
        listView.setOnItemClickListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
        noDataHint = (TextView) findViewById(R.id.tv_nodatahint);
        loadData();

    }

    //加载数据
    private void loadData() {
        LogUtil.log(logTag,"产生数据");
        // A fresh single-thread pool runs the task once. shutdown lets that queued task finish and
        // then lets the pool's thread end, so no executor is kept.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.execute(new HuodongLoadTask(this));
        executorService.shutdown();
    }

    /**
     * Created as a field, so it exists before onCreate runs and therefore before loadData starts
     * the task.
     */
    Handler handler = new HuodongHandler(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String userId = requestParam.getUserID();
        String udid = requestParam.getMobileCode();
        String activityId = huodongProvider.getHuodong(position).getActivityId();
        String validateCode = huodongProvider.getHuodong(position).getValidateCode();
        String activityUrl = huodongProvider.getHuodong(position).getActivity_url();//网页链接
        // Values are appended without URL encoding, so they must already be safe to use in a query
        // string. mobileType is always 2.
        String url = activityUrl + "?" + "userId=" + userId + "&udid=" + udid + "&activityId="
                + activityId + "&validateCode=" + validateCode + "&mobileType=2";
        // Only the base link is logged, without the query values.
        LogUtil.log(logTag, "url:" + activityUrl);

        startActivity(WebActivity.newIntent(context, url));
    }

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
