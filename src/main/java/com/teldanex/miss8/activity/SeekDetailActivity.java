package com.teldanex.miss8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Article;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.TagArticles;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A tag's articles, the newest first, with a button to follow or unfollow the tag. Opened from
 * the seek tab's grid (a followed tag), from the search results and from an article's keyword.
 * An article opens in EnjoyDetail. The result is RESULT_OK once the tag's articles were seen or
 * its follow changed, so the seek tab refreshes its grid.
 */
public class SeekDetailActivity extends Activity {

	static final String KEY_TAGS = "TAGS_LIST";
	static final String KEY_TAG_INDEX = "TAG_INDEX";
	static final String KEY_KEY_ID = "KEY_ID";
	static final String KEY_KEY_WORD = "KEY_WORD";
	static final String KEY_KEY_TYPE = "KEY_TYPE";

	private Tag tag;
	private boolean followed;
	private TextView followButton;
	private TextView emptyText;
	private SeekResultAdapter adapter;

	/** The tag at index of tags (the seek tab's grid). */
	public static Intent createTagListIntent(Context context, ArrayList<Tag> tags, int index) {
		Intent intent = new Intent(context, SeekDetailActivity.class);
		intent.putParcelableArrayListExtra(KEY_TAGS, tags);
		intent.putExtra(KEY_TAG_INDEX, index);
		return intent;
	}

	/** The tag of an article's keyword: its id, word and type. */
	public static Intent createKeywordIntent(Context context, String keyId, String keyWord, int keyType) {
		Intent intent = new Intent(context, SeekDetailActivity.class);
		intent.putExtra(KEY_KEY_ID, keyId);
		intent.putExtra(KEY_KEY_WORD, keyWord);
		intent.putExtra(KEY_KEY_TYPE, keyType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_detail);
		Intent intent = getIntent();
		ArrayList<Tag> tags = intent.getParcelableArrayListExtra(KEY_TAGS);
		int index = intent.getIntExtra(KEY_TAG_INDEX, -1);
		if (tags != null && index >= 0 && index < tags.size()) {
			tag = tags.get(index);
		} else if (!TextUtils.isEmpty(intent.getStringExtra(KEY_KEY_WORD))) {
			tag = new Tag(intent.getStringExtra(KEY_KEY_ID), intent.getStringExtra(KEY_KEY_WORD),
					intent.getIntExtra(KEY_KEY_TYPE, 0));
		}
		if (tag == null) {
			// Nothing to show: no tag was named.
			finish();
			return;
		}

		((TextView) findViewById(R.id.seek_detail_title)).setText(tag.getKeyWord());
		findViewById(R.id.seek_detail_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		followButton = (TextView) findViewById(R.id.seek_detail_follow);
		followButton.setEnabled(false);
		followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFollow();
			}
		});
		emptyText = (TextView) findViewById(R.id.seek_detail_empty);
		ListView list = (ListView) findViewById(R.id.seek_detail_list);
		list.setEmptyView(emptyText);
		adapter = new SeekResultAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Article article = (Article) parent.getItemAtPosition(position);
				startActivity(EnjoyDetail.createIntent(SeekDetailActivity.this, article.getArticleId(),
						article.getArticleType(), article.getCommentCount()));
			}
		});
		loadArticles();
	}

	private void loadArticles() {
		emptyText.setText(R.string.loading);
		ServerRequests.requestTagArticles(tag.getKeyWord(), new ServerRequests.ResponseCallback<TagArticles>() {

			@Override
			public void onPostSuccess(ResponseObject<TagArticles> responseObj) {
				if (isFinishing()) {
					return;
				}
				TagArticles data = responseObj.getData();
				if (data.getTag() != null) {
					tag = data.getTag();
				}
				adapter.setItems(null, data.getArticles());
				emptyText.setText(R.string.seek_no_articles);
				showFollowed(data.isFollowed());
				// The tag's new articles are seen now: the seek tab's count changes.
				setResult(RESULT_OK);
			}

			@Override
			public void onPostError(ResponseObject<TagArticles> responseObj) {
				if (!isFinishing()) {
					emptyText.setText(R.string.seek_load_failed);
				}
			}

			@Override
			public void onCanceled(ResponseObject<TagArticles> responseObj) {
			}
		});
	}

	private void showFollowed(boolean followed) {
		this.followed = followed;
		followButton.setText(followed ? R.string.seek_unfollow : R.string.seek_follow);
		followButton.setEnabled(true);
	}

	/**
	 * Follows or unfollows the tag: the server's followed tags with this one added or taken out
	 * go back to the server as a follow request.
	 */
	private void toggleFollow() {
		followButton.setEnabled(false);
		ServerRequests.requestTagUpdate(new ServerRequests.ResponseCallback<List<Tag>>() {

			@Override
			public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
				List<Tag> tags = new ArrayList<Tag>(responseObj.getData());
				boolean follow = !followed;
				for (Iterator<Tag> it = tags.iterator(); it.hasNext();) {
					if (tag.getKeyWord().equals(it.next().getKeyWord())) {
						it.remove();
					}
				}
				if (follow) {
					tags.add(tag);
				}
				String json = Tag.generateFollowRequestJson(tags);
				// No tag left to follow: an empty list.
				ServerRequests.requestFollow(json != null ? json : "[]", new FollowAnswer(follow));
			}

			@Override
			public void onPostError(ResponseObject<List<Tag>> responseObj) {
				followFailed(responseObj);
			}

			@Override
			public void onCanceled(ResponseObject<List<Tag>> responseObj) {
				followButton.setEnabled(true);
			}
		});
	}

	private void followFailed(ResponseObject<?> responseObj) {
		if (isFinishing()) {
			return;
		}
		followButton.setEnabled(true);
		Toast.makeText(this, responseObj != null && !TextUtils.isEmpty(responseObj.getMessage()) ? responseObj.getMessage()
				: getString(R.string.seek_follow_failed), Toast.LENGTH_SHORT).show();
	}

	/** The server's answer to the follow request: the followed tags as stored. */
	private final class FollowAnswer implements ServerRequests.ResponseCallback<List<Tag>> {

		private final boolean follow;

		FollowAnswer(boolean follow) {
			this.follow = follow;
		}

		@Override
		public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
			if (isFinishing()) {
				return;
			}
			showFollowed(SeekResultAdapter.containsWord(responseObj.getData(), tag.getKeyWord()));
			Toast.makeText(SeekDetailActivity.this, follow ? R.string.seek_followed_toast : R.string.seek_unfollowed_toast,
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
		}

		@Override
		public void onPostError(ResponseObject<List<Tag>> responseObj) {
			followFailed(responseObj);
		}

		@Override
		public void onCanceled(ResponseObject<List<Tag>> responseObj) {
			followButton.setEnabled(true);
		}
	}
}
