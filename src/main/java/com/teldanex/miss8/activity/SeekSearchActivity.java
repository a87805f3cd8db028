/*
 * Runs the search screen. The trimmed query goes to ServerRequests.requestSeekSearch, and the tags
 * and articles it returns fill a SeekResultAdapter. A tapped row opens either the tag's detail
 * screen or the article. The followed marks come from the launching intent and are fetched again
 * whenever a tag detail reports a change, which is also passed up as this screen's result.
 */
package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.SeekSearchResult;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The seek tab's search: the words typed find tags and articles. A tag opens its articles (where
 * it can be followed), an article opens in EnjoyDetail. An empty query sends nothing and says so.
 * The result is RESULT_OK once a tag opened from here changed, so the seek tab refreshes.
 */
public class SeekSearchActivity extends Activity {

	/**
	 * This is the same extra name SeekDetailActivity uses for its tag list, but here it carries
	 * the followed tags.
	 */
	static final String KEY_TAGS = "TAGS_LIST";
	private static final int REQUEST_TAG = 1;

	private EditText input;
	private TextView emptyText;
	private SeekResultAdapter adapter;

	/** The search screen with the followed tags (their rows are marked followed). */
	public static Intent createSearchIntent(Context context, String action, ArrayList<Tag> tags) {
		Intent intent = new Intent(context, SeekSearchActivity.class);
		intent.setAction(action);
		intent.putParcelableArrayListExtra(KEY_TAGS, tags);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_search);
		findViewById(R.id.seek_search_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		input = (EditText) findViewById(R.id.seek_search_input);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a search; returning false leaves other
				// actions to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.seek_search_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
		emptyText = (TextView) findViewById(R.id.seek_search_empty);
		ListView list = (ListView) findViewById(R.id.seek_search_list);
		list.setEmptyView(emptyText);
		adapter = new SeekResultAdapter(this);
		// A missing extra gives null, which setFollowedTags turns into an empty list, so no row is
		// marked followed.
		ArrayList<Tag> followed = getIntent().getParcelableArrayListExtra(KEY_TAGS);
		adapter.setFollowedTags(followed);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Tag) {
					// The tag is wrapped in a one-item list at index 0 so that it fits the
					// tag-list intent that SeekDetailActivity reads.
					startActivityForResult(SeekDetailActivity.createTagListIntent(SeekSearchActivity.this,
							new ArrayList<Tag>(Collections.singletonList((Tag) item)), 0), REQUEST_TAG);
				} else {
					Article article = (Article) item;
					startActivity(EnjoyDetail.createIntent(SeekSearchActivity.this, article.getArticleId(),
							article.getArticleType(), article.getCommentCount()));
				}
			}
		});
	}

	private void search() {
		String words = input.getText().toString().trim();
		// Trimming first means a query of only spaces counts as empty and sends nothing.
		if (words.length() == 0) {
			Toast.makeText(this, R.string.seek_search_empty_query, Toast.LENGTH_SHORT).show();
			return;
		}
		// The empty view shows the loading text until the reply arrives, while rows from an
		// earlier search stay until then.
		emptyText.setText(R.string.loading);
		ServerRequests.requestSeekSearch(words, new ServerRequests.ResponseCallback<SeekSearchResult>() {

			@Override
			public void onPostSuccess(ResponseObject<SeekSearchResult> responseObj) {
				if (isFinishing()) {
					return;
				}
				SeekSearchResult result = responseObj.getData();
				// Tags come before articles and replace the previous results. The no-results text
				// is set afterwards for the case where both lists are empty.
				adapter.setItems(result.getTags(), result.getArticles());
				emptyText.setText(R.string.seek_search_nothing);
			}

			@Override
			public void onPostError(ResponseObject<SeekSearchResult> responseObj) {
				if (!isFinishing()) {
					// Clearing the rows makes the empty view, and so the failure text, visible.
					adapter.setItems(null, null);
					emptyText.setText(R.string.seek_load_failed);
				}
			}

			@Override
			public void onCanceled(ResponseObject<SeekSearchResult> responseObj) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The tag detail returns RESULT_OK after loading its articles or changing its follow. This
		// screen then passes RESULT_OK up and asks the server for the followed tags again.
		if (requestCode == REQUEST_TAG && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			// The followed marks follow the server's tags again.
			ServerRequests.requestTags(new ServerRequests.ResponseCallback<List<Tag>>() {

				@Override
				public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
					// Replaces the marks taken from the intent with the server's list and redraws
					// the rows.
					adapter.setFollowedTags(responseObj.getData());
				}

				@Override
				public void onPostError(ResponseObject<List<Tag>> responseObj) {
				}

				@Override
				public void onCanceled(ResponseObject<List<Tag>> responseObj) {
				}
			});
		}
	}
}
