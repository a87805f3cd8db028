package com.teldanex.miss8.activity;

import android.os.Bundle;
import android.view.Menu;

import com.teldanex.miss8.R;

public class ChaseActivity extends com.teldanex.miss8.activity.base.BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Neither initViews nor initData is called from onCreate.
		setContentView(R.layout.activity_chase);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_chase, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}


	@Override
	public void initData() {
		
	}


	@Override
	public void initViews() {
		
	}



}
