/*
 * Checks the pets list of ComicActivity against the test server. setUp starts the server, builds
 * the activity from its plain intent and waits until the first page of 4 rows is in; tearDown
 * settles background work so no answer reaches the next test. rows counts articles through the
 * wrapped adapter, leaving out header and footer views. One test reads the first row and taps it;
 * the other pulls up twice and then down, comparing the row count after each.
 */
package com.teldanex.miss8.activity;

import static com.teldanex.miss8.AppTestSupport.settle;
import static com.teldanex.miss8.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldanex.miss8.AppTestSupport;
import com.teldanex.miss8.R;
import com.teldanex.miss8.location.bean.UrlArticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pets list (ComicActivity, opened by its plain intent): ComicLoadTask loads the stand-in's
 * pets page (seek/comic, 4 of 6 articles a page), a pull up adds the older ones, a pull down loads
 * the newest again, and a tap opens the article in EnjoyDetail.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicActivityTest {

	private ComicActivity comic;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		comic = Robolectric.buildActivity(ComicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ComicActivity.class)).setup().get();
		// refreshList is the pull-to-refresh wrapper; its refreshable view is the ListView whose
		// rows are counted.
		list = comic.refreshList.getRefreshableView();
		// Every test starts from a list that already holds the first page.
		waitUntil("the first page", () -> rows() == 4);
	}

	@After
	public void tearDown() throws Exception {
		settle();
	}

	private int rows() {
		ListAdapter adapter = list.getAdapter();
		// Before the first load there is no adapter, which counts as 0 rows; after it, the list's
		// adapter is a HeaderViewListAdapter, and its wrapped adapter counts the articles alone.
		return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	@Test
	public void showsThePetsAndATapOpensTheArticle() {
		assertEquals("萌宠", ((TextView) comic.findViewById(R.id.title_textview_watch)).getText().toString());
		// Positions below the header count are headers, so the first article sits at the header
		// count.
		int first = list.getHeaderViewsCount();
		UrlArticle article = (UrlArticle) list.getItemAtPosition(first);
		// Runs pending main-thread work so the row's view is filled before its title is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(article.getTitle(),
				((TextView) list.getChildAt(first).findViewById(R.id.seek_result_title)).getText().toString());

		list.performItemClick(list.getChildAt(first), first, first);
		Intent open = shadowOf(comic).getNextStartedActivity();
		assertEquals(EnjoyDetail.class.getName(), open.getComponent().getClassName());
		assertEquals(article.getArticleId(), open.getStringExtra(EnjoyDetail.KEY_ARTICLE_ID));
		// EnjoyDetail built from that very intent does not finish at once, so the intent carries
		// what it needs.
		assertFalse(Robolectric.buildActivity(EnjoyDetail.class, open).setup().get().isFinishing());
	}

	@Test
	public void pullUpAddsOlderPagesUntilNoneAreLeftAndPullDownStartsOver() throws Exception {
		// Calls the refresh listener directly: pulling up asks for older articles, 2 more here,
		// giving 6.
		AppTestSupport.pull(comic.refreshList, false);
		waitUntil("the older page", () -> rows() == 6);
		AppTestSupport.pull(comic.refreshList, false);
		// With nothing older left, only the toast follows and the row count stays at 6.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(comic.getString(R.string.comic_no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(6, rows());
		// Pulling down replaces the list with the newest page, back to 4 rows.
		AppTestSupport.pull(comic.refreshList, true);
		waitUntil("the newest page again", () -> rows() == 4);
	}
}
