package com.teldanex.miss8.fragment;

import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.activity.base.ServerRequests;
import com.teldanex.miss8.location.bean.Star;
import com.teldanex.miss8.location.bean.http.ResponseObject;
import com.teldanex.miss8.util.LoadingDialogUtil;

import java.util.List;

/**
 * Takes the reply to the scrabble tab's star list: fills the carousel, then scrolls to the star
 * chosen meanwhile (from an article or the search) or to the default star. When the list can't
 * be had and the carousel is empty, the error view takes its place.
 */
public class StarListRequestHandler implements ServerRequests.ResponseCallback<List<Star>> {

	private final ScrabbleFragment fragment;
	/** The fragment shows the loading dialog only while it is not hidden. */
	private final boolean dialogShown;

	public StarListRequestHandler(ScrabbleFragment fragment) {
		this.fragment = fragment;
		this.dialogShown = !fragment.isHidden();
	}

	@Override
	public void onPostSuccess(ResponseObject<List<Star>> responseObj) {
		if (dialogShown) {
			LoadingDialogUtil.dismiss();
		}
		if (!fragment.isAdded()) {
			return;
		}
		fragment.adapter.setDatas(responseObj.getData());
		fragment.setContentVisible(true);
		if (fragment.pendingStar != null) {
			fragment.selectStar(fragment.pendingStar);
		} else {
			fragment.scrollToDefault();
		}
	}

	@Override
	public void onPostError(ResponseObject<List<Star>> responseObj) {
		if (dialogShown) {
			LoadingDialogUtil.dismiss();
		}
		// A returning network may start another request.
		fragment.requested = false;
		if (!fragment.isAdded()) {
			return;
		}
		if (fragment.adapter.isEmpty()) {
			fragment.setContentVisible(false);
		}
		if (!fragment.isHidden()) {
			Toast.makeText(fragment.getActivity(), R.string.scrabble_stars_load_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
