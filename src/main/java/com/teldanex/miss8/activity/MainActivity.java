/*
 * Hosts the app's four main sections as fragments under a tab bar and relays app-wide events to
 * them. Each tab's tag is also the tag of its fragment, so a tab tag can be passed straight to
 * showOrAddFragment. showOrAddFragment and createFragment also keep each fragment in a field.
 * Those fields are what forwardIntent, onNewIntent and onActivityResult use to reach the
 * fragments. The receivers registered in onCreate are removed in onDestroy together with pending
 * handler messages, and the back key becomes an exit message for the handler.
 */
package com.teldanex.miss8.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.BaseFragment;
import com.teldanex.miss8.fragment.MeFragment;
import com.teldanex.miss8.fragment.ScrabbleFragment;
import com.teldanex.miss8.fragment.SeekNewFragment;
import com.teldanex.miss8.fragment.WatchFragment;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.ShareUtil;

import java.util.List;

public class MainActivity extends FragmentActivity implements
		BaseFragment.BaseFragmentCallback {

	/**
	 * Tab positions follow the order of the addTab calls in onCreate: watch 0, scrabble 1, seek 2,
	 * me 3. tabIndexOf returns these.
	 */
	private static final int SCRABBLE_TAB_INDEX = 1;
	private static final int SEEK_TAB_INDEX = 2;
	public static final int FRAGMENT_FRAME_ID = R.id.fragment_frame;

	// MUST UNIQUE !!! START
	public static final String WATCH_FRAGMENT_TAG = "watch_fragment";
	public static final String SCRABBLE_FRAGMENT_TAG = "scrabble_fragment";
	public static final String SEEK_FRAGMENT_TAG = "seek_fragment";
	public static final String ME_FRAGMENT_TAG = "me_fragment";
	// MUST UNIQUE !!! END

	private TabHost tabHost;

	private android.support.v4.content.LocalBroadcastManager broadcastManager;

	private WatchFragment watchFragment;
	private ScrabbleFragment scrabbleFragment;
	private SeekNewFragment seekFragment;
	private MeFragment meFragment;

	/**
	 * Both receivers are created with the activity and registered in onCreate, and
	 * unregisterReceivers removes the same instances in onDestroy.
	 */
	private final BroadcastReceiver receiver = new MainBroadcastReceiver(this);

	private final ConnectivityUtil.ConnectivityChangeReceiver connectivityReceiver = new MainConnectivityReceiver(this);

	public static Intent newIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	public static Intent newIntent(Context context, Star star) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("com.teldanex.miss8.ARTICLE_SCRABBLE");
		Bundle bundle = new Bundle();
		bundle.putSerializable("SelectedStar", star);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments restored after a recreation are kept in their fields, as createFragment does
		// for new ones, so forwardIntent and onNewIntent reach them.
		FragmentManager fm = getSupportFragmentManager();
		watchFragment = (WatchFragment) fm.findFragmentByTag(WATCH_FRAGMENT_TAG);
		scrabbleFragment = (ScrabbleFragment) fm.findFragmentByTag(SCRABBLE_FRAGMENT_TAG);
		seekFragment = (SeekNewFragment) fm.findFragmentByTag(SEEK_FRAGMENT_TAG);
		meFragment = (MeFragment) fm.findFragmentByTag(ME_FRAGMENT_TAG);
		registerReceivers();
		setContentView(R.layout.activity_main);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup is required before addTab when the TabHost comes from a layout rather than a
		// TabActivity.
		tabHost.setup();

		View watchTabView = createTabView(getString(R.string.tab_watch),
				R.drawable.watch);
		View scrabbleTabView = createTabView(getString(R.string.tab_pull),
				R.drawable.pull);
		View seekTabView = createTabView(getString(R.string.tab_seek),
				R.drawable.seek);
		View meTabView = createTabView(getString(R.string.tab_me),
				R.drawable.me);

		// Each tab spec's tag is the fragment tag, and all tabs point to the same content view.
		// The visible section comes from the fragments in FRAGMENT_FRAME_ID.
		tabHost.addTab(tabHost.newTabSpec(WATCH_FRAGMENT_TAG)
				.setIndicator(watchTabView).setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec(SCRABBLE_FRAGMENT_TAG)
				.setIndicator(scrabbleTabView)
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec(SEEK_FRAGMENT_TAG)
				.setIndicator(seekTabView)
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec(ME_FRAGMENT_TAG)
				.setIndicator(meTabView).setContent(android.R.id.tabcontent));

		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

		// The first addTab already selected tab 0, so this call changes nothing and does not fire
		// the listener. The explicit showOrAddFragment call is what puts the watch fragment on
		// screen, or shows the restored one after a recreation.
		tabHost.setCurrentTab(tabIndexOf(WATCH_FRAGMENT_TAG));
		showOrAddFragment(WATCH_FRAGMENT_TAG);

		ShareUtil.init(this);
		// A missing network only produces a short notice, and startup continues.
		if (!ConnectivityUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.tost_network_unavailable,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void registerReceivers() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.teldanex.miss8.LOGINFAIL");
		filter.addAction("com.teldanex.miss8.LOGINSUCCESS");
		filter.addAction("com.teldanex.miss8.THIRDLOGINING");
		filter.addAction("com.teldanex.miss8.THIRDLOGINOK");
		filter.addAction("com.teldanex.miss8.LOHOUT");
		registerReceiver(receiver, filter);

		ConnectivityUtil.register(this, connectivityReceiver);
	}

	private void unregisterReceivers() {
		unregisterReceiver(receiver);
		ConnectivityUtil.unregister(this, connectivityReceiver);
	}

	private void initFragments() {
		watchFragment = (WatchFragment) createFragment(WATCH_FRAGMENT_TAG);
		scrabbleFragment = (ScrabbleFragment) createFragment(SCRABBLE_FRAGMENT_TAG);
		seekFragment = (SeekNewFragment) createFragment(SEEK_FRAGMENT_TAG);
		meFragment = (MeFragment) createFragment(ME_FRAGMENT_TAG);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(FRAGMENT_FRAME_ID, watchFragment, WATCH_FRAGMENT_TAG);
		ft.add(FRAGMENT_FRAME_ID, scrabbleFragment, SCRABBLE_FRAGMENT_TAG);
		ft.add(FRAGMENT_FRAME_ID, seekFragment, SEEK_FRAGMENT_TAG);
		ft.add(FRAGMENT_FRAME_ID, meFragment, ME_FRAGMENT_TAG);

		ft.hide(meFragment);
		ft.hide(scrabbleFragment);
		ft.hide(seekFragment);
		ft.show(watchFragment);

		ft.commit();
	}

	private void switchFragment(String tag) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		List<Fragment> fragments = fm.getFragments();

		for (Fragment fragment : fragments) {
			if (tag.equals(fragment.getTag())) {
				if (fragment.isHidden()) {
					ft.show(fragment);
				}
			} else {
				if (!fragment.isHidden()) {
					ft.hide(fragment);
				}
			}
		}
		ft.commit();
	}

	/**
	 * If a fragment with this tag exists, it is shown and every other fragment is hidden.
	 * Otherwise all current fragments are hidden and a new one is created, added under the tag and
	 * shown. Everything runs in one transaction committed once, so the hides and the show apply
	 * together. The null check covers getFragments returning null when nothing has been added yet.
	 */
	final void showOrAddFragment(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		List<Fragment> fragments = fm.getFragments();
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment != null) {
			for (Fragment frag : fragments) {
				if (frag == fragment) {
					ft.show(frag);
				} else {
					ft.hide(frag);
				}
			}
		} else {
			if (fragments != null) {
				for (Fragment frag : fragments) {
					ft.hide(frag);
				}
			}
			Fragment newFragment = createFragment(tag);
			ft.add(FRAGMENT_FRAME_ID, newFragment, tag);
			ft.show(newFragment);
		}
		ft.commit();
	}

	/**
	 * Builds the fragment for a tag and also stores it in the matching field, so later forwarding
	 * reaches it. Any other tag gives null.
	 */
	private Fragment createFragment(String tag) {
		BaseFragment fragment = null;
		if (WATCH_FRAGMENT_TAG.equals(tag)) {
			fragment = watchFragment = WatchFragment.newInstance(this);
		} else if (SCRABBLE_FRAGMENT_TAG.equals(tag)) {
			fragment = scrabbleFragment = ScrabbleFragment.newInstance(this);
		} else if (SEEK_FRAGMENT_TAG.equals(tag)) {
			fragment = seekFragment = SeekNewFragment.newInstance(this);
		} else if (ME_FRAGMENT_TAG.equals(tag)) {
			fragment = meFragment = MeFragment.newInstance(this);
		}
		return fragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		// Drops any queued exit message so the callback does not run on a destroyed activity.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// newIntent(context, star) sets this action and always adds the extras read here.
		if ("com.teldanex.miss8.ARTICLE_SCRABBLE".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			Star star = (Star) bundle
					.getSerializable("SelectedStar");
			// The tab switches even when no star was sent. Selecting the star and clearing the
			// watch tab's last article happen only with both a star and a scrabble fragment.
			tabHost.setCurrentTab(tabIndexOf(SCRABBLE_FRAGMENT_TAG));
			if (star != null && scrabbleFragment != null) {
				scrabbleFragment.selectStar(star);
				watchFragment.removeLastClickedArticle();
			}
		}
	}

	/**
	 * Passes the action to every fragment that has been created, in the order me, scrabble, seek,
	 * watch. Fragments not yet created miss it.
	 */
	public void forwardIntent(String action, Intent intent) {
		if (meFragment != null) {
			meFragment.onReceive(action, intent);
		}
		if (scrabbleFragment != null) {
			scrabbleFragment.onReceive(action, intent);
		}
		if (seekFragment != null) {
			seekFragment.onReceive(action, intent);
		}
		if (watchFragment != null) {
			watchFragment.onReceive(action, intent);
		}
	}

	@Override
	public void setNewHint(String tag, boolean flag) {
		setTabNewHint(tag, flag);
	}

	/**
	 * Looks up the tab view by its position and toggles its new_hint_image. INVISIBLE keeps the
	 * badge's space in the layout.
	 */
	final void setTabNewHint(String tag, boolean flag) {
		int index = tabIndexOf(tag);
		View tabItem = tabHost.getTabWidget().getChildTabViewAt(index);
		((ImageView) tabItem.findViewById(R.id.new_hint_image))
				.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * For example "seek_fragment" gives 2, and any unknown tag gives -1.
	 */
	private int tabIndexOf(String tag) {
		return WATCH_FRAGMENT_TAG.equals(tag) ? 0 : SCRABBLE_FRAGMENT_TAG
				.equals(tag) ? SCRABBLE_TAB_INDEX : SEEK_FRAGMENT_TAG.equals(tag) ? SEEK_TAB_INDEX
				: ME_FRAGMENT_TAG.equals(tag) ? 3 : -1;
	}

	private View createTabView(String title, int drawableId) {
		// Inflated without a parent, and addTab later places it in the tab bar.
		View item = getLayoutInflater().inflate(R.layout.activity_main_tab,
				null);
		((TextView) item.findViewById(R.id.main_tab_text)).setText(title);
		((ImageView) item.findViewById(R.id.main_tab_image))
				.setImageResource(drawableId);
		return item;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 4 go to the seek fragment when it exists. With one of these codes
		// and no seek fragment, the method returns before ShareUtil sees the result. Every other
		// result goes only to ShareUtil.
		if (requestCode == 1
				|| requestCode == 2
				|| requestCode == 4) {

			if (seekFragment == null) {

				return;
			}
			seekFragment.onActivityResult(requestCode, resultCode, data);

		}

		ShareUtil.onActivityResult(requestCode, resultCode, data);

	}

	
	/**
	 * 退出程序
	 */
	final void exitApp() {
		// Finishes the activity and then ends the whole process.
		finish();
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Each back press is consumed and sent as MESSAGE_EXIT to the handler, and
		// ExitHandlerCallback decides what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			handler.sendEmptyMessage(ExitHandlerCallback.MESSAGE_EXIT);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Uses the looper of the thread that builds the activity, so exit messages are handled on the
	 * main thread.
	 */
	final Handler handler = new Handler(new ExitHandlerCallback(this));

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
