/*
 * Hosts a single CourseFragment in fragment_frame and reports resume and pause to Umeng analytics.
 * createIntent gives callers an explicit intent for this screen.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldanex.miss8.R;
import com.teldanex.miss8.fragment.CourseFragment;

public class ScrabbleCourseActivity extends FragmentActivity {


	/**
	 * An explicit intent that names this class, so the screen needs no action or extras.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ScrabbleCourseActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrabble_course);
        // A new CourseFragment is made only on the first onCreate; a recreated activity keeps the
        // restored one.
        if (savedInstanceState != null) {
            return;
        }
        CourseFragment courseFragment = new CourseFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_frame, courseFragment);
		// commit schedules the transaction, so the fragment attaches after onCreate returns, not
		// inside it.
		fragmentTransaction.commit();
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
