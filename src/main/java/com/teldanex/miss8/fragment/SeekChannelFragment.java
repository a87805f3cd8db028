/*
 * Shows the followed channels and the other channels in two grids, backed by the lists mine and
 * others. A tap moves a channel from one list to the other through the adapters' remove and add.
 * onActivityCreated reads the given tags and requests all channels; showChannels fills both lists
 * and records loadedWords. handleBackPressed compares mine's names with loadedWords and only sends
 * the follow request if they differ. The saving flag blocks a second send, and the activity
 * finishes on either reply.
 */
package com.teldanex.miss8.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.SeekChannelActivity;
import com.teldanex.miss8.activity.base.ChannelGridAdapter;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Tag;
import com.teldanex.miss8.location.bean.TagChannel;
import com.teldanex.miss8.location.bean.http.ResponseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The channel manager: the followed tags ("mine", in their order; a long press drags one to
 * another place, a tap takes it out; the first two stay) above the other tags ("others"; a tap
 * adds one to mine). Mine are the tags of the launch extras (SeekChannelActivity.TAGS_LIST_KEY) or,
 * without them, the server's followed tags. Back saves a changed list as the followed tags and
 * ends the screen with RESULT_OK.
 */
@Deprecated
public class SeekChannelFragment extends Fragment {

	/** The first channels of mine that stay in place. */
	private static final int FIXED_COUNT = 2;

	/**
	 * Both lists are final and filled in place by showChannels, which then asks the adapters to
	 * refresh.
	 */
	private final List<TagChannel> mine = new ArrayList<TagChannel>();
	private final List<TagChannel> others = new ArrayList<TagChannel>();
	private ChannelGridAdapter mineAdapter;
	private ChannelGridAdapter othersAdapter;
	/** The words of mine as loaded, to tell whether back has anything to save. */
	private List<String> loadedWords;
	/**
	 * True while the follow request runs; further back presses are ignored until its reply.
	 */
	private boolean saving;

	public static SeekChannelFragment newInstance(Bundle args) {
		SeekChannelFragment fragment = new SeekChannelFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seek_channel_fragment, container, false);
		view.findViewById(R.id.seek_channel_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBackPressed();
			}
		});
		GridView mineGrid = (GridView) view.findViewById(R.id.seek_channel_mine_grid);
		// FIXED_COUNT goes to the adapter, whose isFixed is then checked before a tap moves a
		// channel.
		mineAdapter = new ChannelGridAdapter(getActivity(), mine, FIXED_COUNT, R.color.seek_channel_mine);
		mineGrid.setAdapter(mineAdapter);
		mineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// remove returns the channel it took out of mine, so one tap moves it into others;
				// fixed channels ignore taps.
				if (!mineAdapter.isFixed(position)) {
					othersAdapter.add(mineAdapter.remove(position));
				}
			}
		});
		GridView othersGrid = (GridView) view.findViewById(R.id.seek_channel_other_grid);
		// Nothing is fixed in others, so every tap there moves a channel into mine.
		othersAdapter = new ChannelGridAdapter(getActivity(), others, 0, R.color.seek_channel_other);
		othersGrid.setAdapter(othersAdapter);
		othersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mineAdapter.add(othersAdapter.remove(position));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments or the key, given is null and the server's selected flags decide mine.
		final ArrayList<Tag> given = getArguments() == null ? null
				: getArguments().<Tag> getParcelableArrayList(SeekChannelActivity.TAGS_LIST_KEY);
		// The request is made once the view exists, since showChannels uses both adapters.
		ServerRequests.requestChannels(new ServerRequests.ResponseCallback<List<TagChannel>>() {

			@Override
			public void onPostSuccess(ResponseObject<List<TagChannel>> responseObj) {
				if (getActivity() != null) {
					showChannels(responseObj.getData(), given);
				}
			}

			@Override
			public void onPostError(ResponseObject<List<TagChannel>> responseObj) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), R.string.seek_load_failed, Toast.LENGTH_SHORT).show();
				// Without the server only the given tags can be shown.
				showChannels(new ArrayList<TagChannel>(), given);
			}
		});
	}

	private void showChannels(List<TagChannel> channels, List<Tag> given) {
		mine.clear();
		others.clear();
		// Given tags win: mine keeps their given order, and server channels whose name is already
		// in mine are left out of others, so each name sits in one list; e.g. given [A,B] with
		// server [A,C,D] gives mine [A,B] and others [C,D].
		if (given != null) {
			for (int i = 0; i < given.size(); i++) {
				mine.add(new TagChannel(given.get(i), i, i, 1));
			}
			for (TagChannel channel : channels) {
				if (indexOfWord(mine, channel.getName()) < 0) {
					others.add(channel);
				}
			}
		} else {
			for (TagChannel channel : channels) {
				// A null selected flag, or any value but 1, sends the channel to others.
				if (channel.getSelected() != null && channel.getSelected() == 1) {
					mine.add(channel);
				} else {
					others.add(channel);
				}
			}
			// Only the server's selection is sorted, ascending by order id (3,1,2 becomes 1,2,3);
			// given tags keep their order.
			Collections.sort(mine, new Comparator<TagChannel>() {

				@Override
				public int compare(TagChannel a, TagChannel b) {
					return a.getOrderId() - b.getOrderId();
				}
			});
		}
		// Taken after filling and sorting, so back sees a change only from the user's own edits;
		// it stays null until a reply arrives.
		loadedWords = words(mine);
		mineAdapter.notifyDataSetChanged();
		othersAdapter.notifyDataSetChanged();
	}

	private static int indexOfWord(List<TagChannel> channels, String word) {
		for (int i = 0; i < channels.size(); i++) {
			// TextUtils.equals also matches two null names.
			if (TextUtils.equals(channels.get(i).getName(), word)) {
				return i;
			}
		}
		return -1;
	}

	private static List<String> words(List<TagChannel> channels) {
		List<String> words = new ArrayList<String>();
		for (TagChannel channel : channels) {
			words.add(channel.getName());
		}
		return words;
	}

	/** Back: saves mine as the followed tags if they changed, then ends the screen. */
	public void handleBackPressed() {
		final Activity activity = getActivity();
		if (activity == null || saving) {
			return;
		}
		// With nothing loaded, or the same names in the same order, no request is sent;
		// List.equals compares in order, so a drag alone, such as [A,B,C] to [A,C,B], counts as a
		// change.
		if (loadedWords == null || loadedWords.equals(words(mine))) {
			activity.finish();
			return;
		}
		List<Tag> tags = new ArrayList<Tag>();
		for (TagChannel channel : mine) {
			tags.add(channel.getTag());
		}
		// The builder's result is checked for null; in that case "[]" is sent.
		String json = Tag.generateFollowRequestJson(tags);
		saving = true;
		ServerRequests.requestFollow(json != null ? json : "[]", new ServerRequests.ResponseCallback<List<Tag>>() {

			@Override
			public void onPostSuccess(ResponseObject<List<Tag>> responseObj) {
				saving = false;
				Toast.makeText(activity, R.string.seek_channel_saved, Toast.LENGTH_SHORT).show();
				// RESULT_OK is set only on success; on error the screen still ends, with no result
				// set here.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}

			@Override
			public void onPostError(ResponseObject<List<Tag>> responseObj) {
				// saving is cleared in both replies, so the flag never stays set after an answer.
				saving = false;
				Toast.makeText(activity, responseObj != null && !TextUtils.isEmpty(responseObj.getMessage())
						? responseObj.getMessage() : activity.getString(R.string.seek_follow_failed), Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		});
	}
}
