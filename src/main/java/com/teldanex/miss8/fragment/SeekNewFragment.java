/*
 * Shows a grid of tags under an advert pager header, with a search button and a back-to-top
 * button. The error view is made once in onCreate and moved into each new layout in onCreateView.
 * Adapters and listeners are set in onActivityCreated, which then starts the tag and advert
 * requests. Server results come back through callback objects that take this fragment, and a
 * Handler can post a MESSAGE_RELOAD message 8 seconds later. Showing the fragment again or an OK
 * activity result refreshes the tags, and a login or logout broadcast loads them again.
 */
package com.teldanex.miss8.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.SeekDetailActivity;
import com.teldanex.miss8.activity.SeekSearchActivity;
import com.teldanex.miss8.activity.base.AdvertPagerAdapter;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.activity.base.TagGridAdapter;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.view.CircleAdvertIndicator;
import com.teldanex.miss8.view.ErrorView;
import com.teldanex.miss8.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class SeekNewFragment extends BaseFragment implements ErrorView.ErrorViewListener {

    /**
     * Delay before a scheduled reload message is delivered: 8000 ms, that is 8 seconds.
     */
    private static final long RELOAD_DELAY_MS = 8000;
    /**
     * The only message code this fragment posts to delayedHandler.
     */
    static final int MESSAGE_RELOAD = 1;

    private FrameLayout loadErrorContainer;
    private ErrorView loadErrorView;

    private RelativeLayout contentContainer;

    GridViewWithHeaderAndFooter tagGrid;

    private FrameLayout addTagHeader;
    private ImageView searchImageButton;

    private FrameLayout advertHeader;
    ViewPager advertViewPager;
    CircleAdvertIndicator advertIndicator;

    ImageButton backTopButton;

    TagGridAdapter tagAdapter;
    AdvertPagerAdapter advertAdapter;

    /**
     * Read by onNetworkConnected and onFragmentShown: while it is true, neither of them starts
     * another tag load.
     */
    boolean loadPending = false;

    /**
     * Created once with the fragment and attached to each new ViewPager in onActivityCreated.
     */
    private final ViewPager.OnPageChangeListener advertPageListener =
            new SeekPageChangeListener(this);

    /**
     * The callback is stored on the new instance before any caller can attach it, and
     * TagGridAdapter later receives it through getCallback.
     */
    public static SeekNewFragment newInstance(BaseFragmentCallback callback) {
        SeekNewFragment fragment = new SeekNewFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Pending reload messages are dropped in onDestroy, so none is delivered after that point.
     */
    final Handler delayedHandler = new Handler(new SeekHandlerCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One ErrorView per fragment instance, kept across view re-creation, so its listener is
        // set only once.
        loadErrorView = new ErrorView(getActivity());
        loadErrorView.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seek_fragment_new, null);

        loadErrorContainer = (FrameLayout) view.findViewById(R.id.load_error_container);
        // A view made again (back from the back stack) takes the error view from its old parent.
        if (loadErrorView.getView().getParent() != null) {
            ((ViewGroup) loadErrorView.getView().getParent()).removeView(loadErrorView.getView());
        }
        loadErrorContainer.addView(loadErrorView.getView());

        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);

        tagGrid = (GridViewWithHeaderAndFooter) view.findViewById(R.id.seek_tag_grid);
        backTopButton = (ImageButton) view.findViewById(R.id.back_top_button);

        // The advert pager and its indicator sit inside a grid header, so they scroll together
        // with the tags.
        advertHeader = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.seek_advert_header, null);
        advertViewPager = (ViewPager) advertHeader.findViewById(R.id.advert_viewpager);
        advertIndicator = (CircleAdvertIndicator) advertHeader.findViewById(R.id.advert_indicator);
        tagGrid.addHeaderView(advertHeader);

        // This header is not added here. updateAddTagHeader attaches it only while the tag adapter
        // is empty.
        addTagHeader = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.seek_add_tag_header, null);
        searchImageButton = (ImageView) addTagHeader.findViewById(R.id.seek_search_image_btn);
        searchImageButton.setOnClickListener(new SearchImageClickListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup ad
        advertAdapter = new AdvertPagerAdapter(getActivity());
        advertViewPager.setAdapter(advertAdapter);
        advertViewPager.setOnPageChangeListener(advertPageListener);

        // setup view
        tagAdapter = new TagGridAdapter(getActivity(), getCallback(), displayOptions);
        tagGrid.setAdapter(tagAdapter);
        tagGrid.setOnItemClickListener(new TagItemClickListener(this));
        tagGrid.setOnScrollListener(new TagGridScrollListener(this));
        backTopButton.setOnClickListener(new BackTopClickListener(this));

        // Requests start only after the adapters and listeners are in place, so results that
        // arrive later find them set.
        loadTags();
        loadAdverts();

    }

    public void setContentVisible(boolean visible) {
        // The error container and the content container are always set to opposite visibility:
        // true shows the content and hides the error view.
        loadErrorContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tag list is refreshed from the server each time the fragment is shown again, that is
        // when hidden becomes false. Hiding it does nothing.
        if (!hidden) {
            refreshTags();
        }
    }

    final void openSearch() {
        // Without a network only a toast is shown, and no activity is started.
        if (!ConnectivityUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(),
                    R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            // The current tags are handed over. The cast needs getTags to return an ArrayList at
            // runtime; otherwise a ClassCastException is thrown.
            Intent intent = SeekSearchActivity.createSearchIntent(getActivity(),
                    "com.teldanex.miss8.SEARCH", (ArrayList<Tag>) getTags());
            getActivity().startActivityForResult(intent, 2);
        }
    }

    void openTagDetail(Tag tag) {

        // indexOf uses Tag.equals. A tag that is not in the list gives -1, which is passed on as
        // the start index.
        int tagIndex = getTags().indexOf(tag);

        Intent intent = SeekDetailActivity
                .createTagListIntent(getActivity(),
                        (ArrayList<Tag>) getTags(),
                        tagIndex);
        getActivity().startActivityForResult(intent, 4);
    }

    private void loadTags() {
        ServerRequests.requestTags(new LoadTagsCallback(this));
    }

    void updateAddTagHeader() {
        // The parent check keeps the header from being added twice or removed when it is absent.
        // For example, an empty adapter with the header already attached leaves the grid
        // unchanged.
        if (tagAdapter.isEmpty()) {
            if (addTagHeader.getParent() == null) {
                tagGrid.addHeaderView(addTagHeader);
            }
        } else {
            if (addTagHeader.getParent() != null) {
                Log.e("remove", "true");
                tagGrid.removeHeaderView(addTagHeader);
            }
        }
    }

    private void refreshTags() {
        // Unlike loadTags, this uses requestTagUpdate. It runs when the fragment is shown again or
        // a child activity returns OK.
        ServerRequests.requestTagUpdate(new RefreshTagsCallback(this));
    }

    private void loadAdverts() {
        ServerRequests.requestSeekAdverts(new LoadAdvertsCallback(this));
    }

    final void submitFollowRequest() {

        // TextUtils.isEmpty covers both null and zero length, so no follow request is sent when
        // the generated JSON is either.
        String requestString = Tag.generateFollowRequestJson(getTags());

        if (!TextUtils.isEmpty(requestString)) {
            ServerRequests.requestFollow(requestString, new FollowRequestCallback(this));
        }
    }

    final void scheduleReload() {
        // Each call queues another MESSAGE_RELOAD 8000 ms ahead. Earlier messages are not
        // replaced, so two calls give two deliveries.
        delayedHandler.sendEmptyMessageDelayed(MESSAGE_RELOAD, RELOAD_DELAY_MS);
    }

    @Override
    public void onBroadcastReceived(String action, Intent intent) {
        // Logout and login success take the same path: ServerRequests.reset() is called first,
        // then the tags are loaded again. Any other action is ignored.
        if ("com.teldanex.miss8.LOHOUT".equals(action)) {
            ServerRequests.reset();
            loadTags();
        } else if ("com.teldanex.miss8.LOGINSUCCESS".equals(action)) {
            ServerRequests.reset();
            loadTags();
        }
    }

    public List<Tag> getTags() {
        // Delegates to the adapter, so onActivityCreated must have run first; until then
        // tagAdapter is null.
        return tagAdapter.getTags();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here; only the result code decides whether the tags are
        // refreshed.
        if (resultCode == Activity.RESULT_OK) {
            refreshTags();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delayedHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onRetry() {
        // Without a network the error container is brought to the front with a toast. Otherwise
        // both tags and adverts are requested again.
        if (!ConnectivityUtil.isNetworkAvailable(getActivity())) {
            setContentVisible(false);
            Toast.makeText(getActivity(), R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            loadTags();
            loadAdverts();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Returns null, because the layout is built in the overridden onCreateView.
        return null;
    }

    @Override
    public void onNetworkConnected() {
        // Loads only when the fragment is visible, has no tags yet and has no load marked pending,
        // so a reconnect does not reload a grid that is already filled.
        if (!isHidden() && tagAdapter.isEmpty() && !loadPending) {
            loadTags();
        }
    }

    @Override
    public void onFragmentShown() {
        // Same guard as onNetworkConnected.
        if (!isHidden() && tagAdapter.isEmpty() && !loadPending) {
            loadTags();
        }
    }

    @Override
    public void initData() {

    }
}
