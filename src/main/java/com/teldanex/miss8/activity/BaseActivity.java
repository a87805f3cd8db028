/*
 * Bottom-bar activity that inflates the detail bottom layout and registers itself as click
 * listener on four image views: comment, comment detail, photo and share. onClick switches on the
 * same four ids, and each case only breaks, so taps on them are accepted and nothing happens.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.teldanex.miss8.R;

/**
 * This class is separate from com.teldanex.miss8.activity.base.BaseActivity, which the other screens
 * extend.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookups below cast to ImageView and need these ids in this layout; a missing id or
		// another view type makes onCreate fail.
		setContentView(R.layout.enjoydetail_bottom);

		((ImageView) findViewById(R.id.enjoydetail_bottom_edittext_comment))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_commentdetail))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_photo))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.enjoydetail_bottom_imageview_share))
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.enjoydetail_bottom_edittext_comment:
			break;
		case R.id.enjoydetail_bottom_imageview_commentdetail:
			break;
		case R.id.enjoydetail_bottom_imageview_photo:
			break;
		case R.id.enjoydetail_bottom_imageview_share:
			break;

		}
	}

}
