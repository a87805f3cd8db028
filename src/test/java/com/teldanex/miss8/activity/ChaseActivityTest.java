/*
 * Builds ChaseActivity and BaseActivity with Robolectric.setupActivity and checks what each shows:
 * ChaseActivity has an action bar and an options menu of one item with the settings title, and
 * BaseActivity's four bottom bar views each handle a click.
 */
package com.teldanex.miss8.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teldanex.miss8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The two plain screens: ChaseActivity with its options menu, activity.BaseActivity with its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ChaseActivityTest {

	@Test
	public void chaseShowsItsScreenAndOptionsMenu() {
		ChaseActivity chase = Robolectric.setupActivity(ChaseActivity.class);
		assertNotNull(chase.getActionBar());
		// RoboMenu gives onCreateOptionsMenu a menu to fill without a real window, so its items
		// can be counted.
		RoboMenu menu = new RoboMenu(chase);
		assertTrue(chase.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(chase.getString(R.string.menu_settings), menu.getItem(0).getTitle());
	}

	@Test
	public void baseActivityShowsTheBottomBar() {
		Activity base = Robolectric.setupActivity(BaseActivity.class);
		int[] ids = { R.id.enjoydetail_bottom_edittext_comment, R.id.enjoydetail_bottom_imageview_commentdetail,
				R.id.enjoydetail_bottom_imageview_photo, R.id.enjoydetail_bottom_imageview_share };
		// performClick returns true only when an OnClickListener was set and called, so each id
		// needs a listener of its own.
		for (int id : ids)
			assertTrue(base.findViewById(id).performClick());
	}
}
