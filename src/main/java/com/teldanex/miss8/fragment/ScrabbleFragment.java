/*
 * Hosts a cover-flow carousel of Star items for the scrabble game and swaps in an ErrorView when
 * the network is down. The layout is built in createEmptyView (createView returns null).
 * onActivityCreated then attaches the ScrabbleGalleryAdapter and the click listeners, and calls
 * loadStars, which sets requested and asks ApiClient for the star list. selectStar can be called
 * before the fragment is ready; the star is kept in pendingStar and scrolled to on the next
 * onResume. Starting a game runs a network check, then a check that a star is selected, then a
 * login check, then a game-data request. launchGame then enforces the play limits.
 */
package com.teldanex.miss8.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.ScrabbleCourseActivity;
import com.teldanex.miss8.activity.ScrabbleSearchActivity;
import com.teldanex.miss8.activity.base.ApiClient;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LoadingDialogUtil;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.view.ErrorView;
import com.teldanex.miss8.view.LoginHintDialog;
import com.zentelio.discover.GameActivity;
import com.zentelio.discover.ScrabbleGalleryAdapter;
import com.zentelio.discover.module.GameBeginData;

import java.util.List;

public class ScrabbleFragment extends BaseFragment implements View.OnClickListener, ErrorView.ErrorViewListener {
	
	private FancyCoverFlow coverflowView;
	ScrabbleGalleryAdapter adapter;
	private ImageView searchBtn;
	private ImageView courseBtn;
	private Button startButton;
	private Button guideButton;
	/**
	 * Set when a star-list request is started; the network callbacks reload only while it is
	 * false.
	 */
	boolean requested;
	Star pendingStar;
	private FrameLayout errorContainer;
	private LinearLayout contentContainer;
	private ErrorView loader;

	public static ScrabbleFragment newInstance(BaseFragment.BaseFragmentCallback baseFragmentCallback) {
		ScrabbleFragment fragment = new ScrabbleFragment();//创建fragment实例	
		fragment.setCallback(baseFragmentCallback);//Fragment回调
		return fragment;//返回fragment实例
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ErrorView is made in onCreate so its view exists before createEmptyView adds it to
		// the error container; its listener routes retries to onRetry.
		loader = new ErrorView(getActivity());
		loader.setListener(this);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		return null;
	}
	@Override
	public void initViews() {
	
	}
	
	@Override
	public View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.scrabble_fragment, null);
		errorContainer = (FrameLayout) rootView.findViewById(R.id.load_error_container);
		errorContainer.addView(loader.getView());
		contentContainer = (LinearLayout) rootView.findViewById(R.id.content_container);
		coverflowView = (FancyCoverFlow) rootView.findViewById(R.id.fancyCoverFlow);
		// Unselected covers are drawn at half opacity and 70% size, with full colour saturation.
		coverflowView.setUnselectedAlpha(0.5f);
		coverflowView.setUnselectedSaturation(1.0f);
		coverflowView.setUnselectedScale(0.7f);
		// A negative spacing of 28 dp is converted to pixels for the screen, so neighbouring
		// covers overlap. At density 2.0 this is -56 px.
		float dimension = -28;
		dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, getResources().getDisplayMetrics());
		coverflowView.setSpacing((int) dimension);
		coverflowView.setMaxRotation(45);
		coverflowView.setScaleDownGravity(0.5f);
		coverflowView.setActionDistance(FancyCoverFlow.ACTION_DISTANCE_AUTO);
		coverflowView.setOnItemClickListener(new CoverFlowItemClickListener(this));
		searchBtn = (ImageView) rootView.findViewById(R.id.title_scrabble_search_btn);
		courseBtn = (ImageView) rootView.findViewById(R.id.title_scrabble_course_btn);
		startButton = (Button) rootView.findViewById(R.id.scrabble_start_button);
		guideButton = (Button) rootView.findViewById(R.id.scrabble_guide_button);
		refreshView();
		return rootView;
	}
	
	@SuppressLint("NewApi") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ScrabbleGalleryAdapter(getActivity());
		coverflowView.setAdapter(adapter);
		searchBtn.setOnClickListener(this);
		courseBtn.setOnClickListener(this);
		startButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		// Runs last, after the adapter and listeners are in place, so a fast response has a
		// carousel to fill.
		loadStars();
	}
	/**
	 * Exactly one of the two containers is shown: true shows the carousel, false shows the error
	 * view.
	 */
	public void setContentVisible(boolean visible) {
		errorContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
		contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private void loadStars() {
		if (ConnectivityUtil.isNetworkAvailable(getActivity())) {
			setContentVisible(true);
			startLoading();
		} else {
			// When offline, no request is made and requested stays false, so a later network
			// callback or a retry can still load the list.
			setContentVisible(false);
			Toast.makeText(getActivity(), R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
	

	
	@Override
	public void onResume() {
		super.onResume();
		refreshView();
		// A queued star is applied only once the adapter exists and holds data, because scrolling
		// needs the list to search and insert into.
		if (pendingStar != null && adapter != null && !adapter.isEmpty()) {
			scrollToStar(pendingStar);
		}
	}


	
	public boolean isRequested() {
		return requested;
	}
	
	public void selectStar(Star star) {
		// While not resumed or before the adapter exists, only the latest star is kept; an earlier
		// pending one is overwritten.
		if (adapter == null || !isResumed()) {
			this.pendingStar = star;
		} else {
			scrollToStar(star);
		}
	}

	private void scrollToStar(Star star) {
		int index = adapter.getIndexFormStars(star);
		// A star that is not in the list is inserted just after the current selection and then
		// selected. With item 4 selected, it goes in at 5. In both branches the pending star is
		// cleared.
		if (index == -1) {
			int position = adapter.addNewStar(coverflowView.getSelectedItemPosition()+1, star);
			coverflowView.setSelection(position, true);
		} else {
			coverflowView.setSelection(index, true);
		}
		pendingStar = null;
	}
	
	public void scrollToDefault() {
		List<Star> stars = adapter.getDatas();
		if (stars == null || stars.size() == 0) {
			return;
		}
		int count = stars.size();
		// Selection moves only with more than three stars, and then to index 3, the fourth item.
		// With three or fewer, the selection stays where it is.
		if (count > 3) {// 大于3
			int index = Math.min(3, count);
			coverflowView.setSelection(index, true);
		}
	}
	private void startLoading() {
		// The flag is set before the request is sent, so a network callback arriving meanwhile
		// does not start a second load.
		requested = true;
		// The loading dialog is skipped while the tab is hidden; the request is sent either way.
		if (!isHidden()) {
			LoadingDialogUtil.show(getActivity());
		}
		ApiClient.requestStars(new StarListRequestHandler(this));
	}
	
	
	private void checkAndPlay(Star star) {
		// Logged-out users get the login hint dialog and no request. Otherwise a loading dialog is
		// shown and the star is handed to the handler for launchGame.
		if (!ShareUtil.isLoggedIn()) {
			new LoginHintDialog(getActivity(), R.string.scrabble_login_hint).show();
		} else {
			LoadingDialogUtil.show(getActivity());
			ApiClient.requestGameData(star, new GameBeginRequestHandler(this, star));
		}
	}
	
	void launchGame(Star star, GameBeginData gameBeginData) {
		// Play is refused when today's count has reached the daily limit or canPlay is 0 or less.
		// For example, todayTimes 3 with limit 3 shows the limit toast.
		if (gameBeginData.getTodayTimes() >= gameBeginData.getOneDayTimeLimit() || gameBeginData.getCanPlay() <= 0) {
			Toast.makeText(getActivity(), R.string.play_time_limit, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = GameActivity.obtainIntentWithExtras(getActivity(), star, gameBeginData);
		// It is started from the host activity with request code 0, so the result is delivered to
		// that activity rather than to this fragment.
		getActivity().startActivityForResult(intent, 0);
	}
	
	private void refreshView() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_scrabble_search_btn:
			// Search is opened directly on the activity, while the course pages go through
			// startPage.
			getActivity().startActivity(ScrabbleSearchActivity.createIntent(getActivity()));
			break;
		case R.id.title_scrabble_course_btn:
			startPage(ScrabbleCourseActivity.createIntent(getActivity()));			
			break;
		case R.id.scrabble_start_button:
			
			if (!ConnectivityUtil.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
				break;
			}
			// getItemAtPosition returns null when nothing is selected, such as an empty carousel,
			// which leads to the start hint.
			Star star = (Star) coverflowView.getItemAtPosition(coverflowView.getSelectedItemPosition());
			if (star == null) {
				Toast.makeText(getActivity(), R.string.scrabble_start_hint, Toast.LENGTH_SHORT).show();
				break;
			}
			checkAndPlay(star);
			break;
		case R.id.scrabble_guide_button:
			startPage(ScrabbleCourseActivity.createIntent(getActivity()));	
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(String action, Intent intent) {
		// The intent's own action is tested, not the action parameter. The third-party-login
		// action is ignored, and every other action calls refreshView.
		if ("com.teldanex.miss8.THIRDLOGINING".equals(intent.getAction())) {
			return;
		}
		if("com.teldanex.miss8.LOGINSUCCESS".equals(intent.getAction())) {
			refreshView();
		} else {
			refreshView();
		}
	}

	@Override
	public void onRetry() {
		loadStars();
	}

	@Override
	public void onNetworkConnected() {
		// MainActivity tells every tab when the network is back; the adapter comes in onActivityCreated.
		if (adapter != null) {
			onNetworkRestored();
		}
	}

	@Override
	public void onNetworkRestored() {
		// Reads adapter directly, so it relies on onActivityCreated having run; onNetworkConnected
		// checks this before calling in.
		if (!requested && adapter.isEmpty()) {
			loadStars();
		}
	}

	@Override
	public void onNetworkRetry() {
		// Same rule as onNetworkRestored: reload only when no request has been made and the
		// carousel is empty.
		if (!requested && adapter.isEmpty()) {
			loadStars();
		}
	}
}
