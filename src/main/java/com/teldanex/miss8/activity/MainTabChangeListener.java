package com.teldanex.miss8.activity;

import android.widget.TabHost;

/**
 * Shows the fragment of the tab that was chosen; the tab ids are the fragments' tags.
 */
public class MainTabChangeListener implements TabHost.OnTabChangeListener {

	private final MainActivity activity;

	public MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.showOrAddFragment(tabId);
	}
}
