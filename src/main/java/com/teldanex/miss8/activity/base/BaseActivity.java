package com.teldanex.miss8.activity.base;

import android.app.Activity;

/**
 * Base of the app's screens: the steps a screen may have. Each is a no-op here, and none is called
 * from here; each screen calls its own.
 */
public class BaseActivity extends Activity {

	public void initViews() {
	}

	public void initData() {
	}

	public void loadData() {
	}

	public void setupViews() {
	}

	public void onInitComplete() {
	}
}
