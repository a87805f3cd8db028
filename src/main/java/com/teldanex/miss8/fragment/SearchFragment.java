/*
 * Runs a live star search as the player types. Each text change is trimmed and passed to search,
 * which skips the same words as last time, empties the list for empty input, and otherwise calls
 * ApiClient.searchStars. The field keyword holds the words of the newest request, so a reply whose
 * words differ is dropped. On no network or a failed request, keyword goes back to "" so the same
 * words typed again are searched again. Tapping a row starts the main screen with that star and
 * finishes this activity.
 */
package com.teldanex.miss8.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.MainActivity;
import com.teldanex.miss8.activity.base.ApiClient;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.ConnectivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrabble tab's star search (ScrabbleSearchActivity): as the player types a name, the server
 * lists the stars whose names hold it. Choosing one goes back to the main screen with that star,
 * which the scrabble tab then selects in its carousel (MainActivity.newIntent(Context, Star)).
 */
public class SearchFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {

	private EditText input;
	private TextView emptyView;
	/**
	 * Created in onCreateView; search and showStars use it and emptyView, so they need the view to
	 * exist.
	 */
	private StarListAdapter adapter;
	/** The words of the last search; replies to earlier ones are dropped. */
	private String keyword = "";

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_scrabble_search, container, false);
		input = (EditText) rootView.findViewById(R.id.scrabble_search_input);
		emptyView = (TextView) rootView.findViewById(R.id.scrabble_search_empty);
		ListView list = (ListView) rootView.findViewById(R.id.scrabble_search_list);
		adapter = new StarListAdapter(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The watcher is added last, because any text change, including text set on the field
		// later, runs search, which needs adapter and emptyView to be ready.
		input.addTextChangedListener(this);
		return rootView;
	}

	/**
	 * Back first clears what was typed (false: the activity stays); with nothing typed it returns
	 * true and the activity closes.
	 */
	public boolean handleBackPressed() {
		// Before onCreateView, input is null, so back returns true and the activity closes.
		if (input != null && input.length() > 0) {
			// This fires afterTextChanged, and search with "" then empties the list.
			input.setText("");
			return false;
		}
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes "ab " and "ab" one search; input of spaces only becomes "" and clears the
		// list.
		search(s.toString().trim());
	}

	private void search(final String words) {
		// For example, typing a trailing space gives the same trimmed words, so no second request
		// is sent.
		if (words.equals(keyword)) {
			return;
		}
		keyword = words;
		// With no search made, the list is emptied and the "nothing found" view is hidden.
		if (words.length() == 0) {
			showStars(null);
			emptyView.setVisibility(View.GONE);
			return;
		}
		if (!ConnectivityUtil.isNetworkAvailable(getActivity())) {
			// Resetting keyword means that typing the same words once the network is back still
			// searches; otherwise the equality check at the top would skip them.
			keyword = "";
			Toast.makeText(getActivity(), R.string.tost_network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		ApiClient.searchStars(words, new ServerRequests.ResponseCallback<List<Star>>() {
			@Override
			public void onPostSuccess(ResponseObject<List<Star>> responseObj) {
				// words belongs to this request; if the player has typed on, keyword differs and
				// this older reply is ignored; isAdded covers a reply after the fragment has left.
				if (isAdded() && words.equals(keyword)) {
					showStars(responseObj.getData());
				}
			}

			@Override
			public void onPostError(ResponseObject<List<Star>> responseObj) {
				if (isAdded() && words.equals(keyword)) {
					// The same reset as with no network, so the failed words can be retried.
					keyword = "";
					Toast.makeText(getActivity(), R.string.scrabble_search_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showStars(List<Star> stars) {
		adapter.setStars(stars);
		// The empty view shows only when a search returned no stars.
		emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight to the adapter, since no header views are added to this list.
		Star star = adapter.getItem(position);
		// Brings the running main screen back (closing this one) instead of starting another.
		Intent intent = MainActivity.newIntent(getActivity(), star);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		getActivity().finish();
	}

	/** The stars found: each row the star's picture and name. */
	private static class StarListAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		private final DisplayImageOptions options;
		/**
		 * Never null: setStars swaps null for an empty list, so getCount and getItem can rely on
		 * it.
		 */
		private List<Star> stars = new ArrayList<Star>();

		StarListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// The same default picture is shown while loading, for an empty URL and on failure;
			// loaded pictures are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.tupudefault)
					.showImageForEmptyUri(R.drawable.tupudefault)
					.showImageOnFail(R.drawable.tupudefault)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}

		void setStars(List<Star> stars) {
			this.stars = stars == null ? new ArrayList<Star>() : stars;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return stars.size();
		}

		@Override
		public Star getItem(int position) {
			return stars.get(position);
		}

		@Override
		public long getItemId(int position) {
			return stars.get(position).getStarId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused; the name and the picture are set every time, so a reused row shows
			// only its new star.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.scrabble_search_item, parent, false);
			}
			Star star = stars.get(position);
			((TextView) convertView.findViewById(R.id.scrabble_search_star_name)).setText(star.getStarName());
			ImageLoader.getInstance().displayImage(star.getStarImage(),
					(ImageView) convertView.findViewById(R.id.scrabble_search_star_image), options);
			return convertView;
		}
	}
}
