/*
 * Hosts a SearchFragment in the frame container and lets that fragment decide whether a back press
 * closes the screen. onCreate either creates and adds the fragment or, after recreation, looks up
 * the restored one, so the field is set in both cases.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldanex.miss8.R;
import com.teldanex.miss8.fragment.SearchFragment;

public class ScrabbleSearchActivity extends FragmentActivity {

	private SearchFragment searchFragment;
	private FragmentManager fragmentManager;

	public static Intent createIntent(Context context) {
		// An explicit intent that names this class; no extras are needed.
		return new Intent(context, ScrabbleSearchActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrabble_search);
		fragmentManager = getSupportFragmentManager();
		// A new fragment is made only on the first onCreate; a recreated activity keeps the restored
		// one. The field keeps it so back presses can reach it.
		if (savedInstanceState != null) {
			// findFragmentById returns null if nothing is in the frame. onBackPressed then falls
			// back to the default back action.
			searchFragment = (SearchFragment) fragmentManager.findFragmentById(R.id.frame);
			return;
		}
		searchFragment = SearchFragment.newInstance();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.frame, searchFragment);
		fragmentTransaction.commit();

	}

	@Override
	public void onBackPressed() {
		// When handleBackPressed returns true, the default back action runs and finishes the
		// activity. When it returns false, the fragment has consumed the press and the screen
		// stays open.
		if (searchFragment != null) {
			if (searchFragment.handleBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
