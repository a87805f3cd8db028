/*
 * Full-screen image viewer. The caller packs a list of image URLs and a start index into an
 * Intent, and onCreate reads them and fills a paging view whose counter shows position over total.
 * The download button passes imageUrl to ImageDownloader, and setupAdapter sets imageUrl to the
 * page shown after setup. onCreate must run initViews before readArguments, which writes to the
 * counter view, and readArguments before setupAdapter, which needs the URL list.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ImageAdapter;
import com.teldanex.miss8.view.ImageDownloader;
import com.teldanex.miss8.view.ImageShowViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 图片浏览器
 */
public class ImageShowActivity extends com.teldanex.miss8.activity.base.BaseActivity implements View.OnClickListener {

    private static final String URL_LIST_KEY = "url_list";
    private static final String CURR_INDEX_KEY = "curr_index";

    ArrayList<String> urlList;

    private ImageShowViewPager viewPager;
    private ImageAdapter imageAdapter;

    private ImageView downloadButton;
    
    private int currentIndex;
    TextView pageNumber;//图片计数
    String imageUrl;

    public static Intent newIntent(Context context, ArrayList<String> urlList, int index) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(URL_LIST_KEY, urlList);
        intent.putExtra(CURR_INDEX_KEY, index);
        intent.setClass(context, ImageShowActivity.class);
        return intent;
    }

    /**
     * Puts the first list under url_list and each later one under url_list plus its index, so
     * three lists give url_list, url_list_1 and url_list_2. readArguments reads only url_list.
     * With no lists the Intent carries just the index.
     */
    public static Intent newIntent(Context context, int index, ArrayList<String>... urlList) {
        Intent intent = new Intent();
        for (int i = 0; i < urlList.length; i++) {
            if (i == 0) {
                intent.putStringArrayListExtra(URL_LIST_KEY, urlList[i]);
            } else {
                intent.putStringArrayListExtra(URL_LIST_KEY + "_" + i, urlList[i]);
            }
        }
        intent.putExtra(CURR_INDEX_KEY, index);
        intent.setClass(context, ImageShowActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enjoydetail_photo);

        initViews();
        readArguments();
        setupAdapter();
    }

    private void readArguments() {
        urlList = getIntent().getStringArrayListExtra(URL_LIST_KEY);
        currentIndex = getIntent().getIntExtra(CURR_INDEX_KEY, -1);
        // The counter is one-based: index 2 with five URLs shows 3/5, and a missing index (-1)
        // shows 0/5.
        pageNumber.setText((currentIndex + 1 )+"/"+urlList.size()+"");//显示图片数
    }

    public void initViews() {
        viewPager = (ImageShowViewPager) findViewById(R.id.image_pager);
        pageNumber = (TextView)findViewById(R.id.page_number);
        downloadButton = (ImageView)findViewById(R.id.download_button);
        
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        
        downloadButton.setOnClickListener(this);
    }

    

    @Override
    public void loadData() {
        

    }

    @Override
    public void setupViews() {
        

    }

    private void setupAdapter() {
        // With no URLs the pager gets no adapter and imageUrl stays null.
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        imageAdapter = new ImageAdapter(getApplicationContext(),urlList);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Read back from the pager rather than from currentIndex, so it matches the page the pager
        // actually shows.
        imageUrl = urlList.get(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.download_button:
            ImageDownloader imageDownloader = new ImageDownloader();
            // Any failure in the download is only printed, so a failed download leaves the viewer
            // open.
            try {
                imageDownloader.download(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        default:
            break;
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
