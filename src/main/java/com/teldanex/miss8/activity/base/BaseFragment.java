package com.teldanex.miss8.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the app's fragments. A fragment builds its view in one of the hooks below (the first that
 * returns a view wins) and fills it in the others; every hook is a no-op here.
 */
public class BaseFragment extends Fragment {

	/** What a fragment may ask of the screen that holds it. */
	public interface BaseFragmentCallback {
		void setNewHint(String tag, boolean flag);
	}

	private BaseFragmentCallback callback;
	/** How the fragment's lists show their pictures. */
	protected DisplayImageOptions displayOptions;

	public void setCallback(BaseFragmentCallback callback) {
		this.callback = callback;
	}

	public BaseFragmentCallback getCallback() {
		return callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onCreateView(inflater);
		if (view == null)
			view = createContentView(inflater);
		if (view == null)
			view = createView(inflater);
		if (view == null)
			view = createEmptyView(inflater, container, savedInstanceState);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
		initData();
		loadData();
		if (!isHidden())
			onVisibilityChanged(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onVisibilityChanged(hidden);
		if (!hidden)
			onFragmentShown();
	}

	public View onCreateView(LayoutInflater inflater) {
		return null;
	}

	public View createContentView(LayoutInflater inflater) {
		return null;
	}

	public View createView(LayoutInflater inflater) {
		return null;
	}

	public View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void initViews() {
	}

	public void initialize() {
	}

	public void initData() {
	}

	public void loadData() {
	}

	/** Called when the fragment is shown (false) or hidden (true), and once when it first shows. */
	public void onVisibilityChanged(boolean hidden) {
	}

	public void onFragmentShown() {
	}

	/** The network came back. */
	public void onNetworkConnected() {
	}

	/** A broadcast the holding screen passes on. */
	public void onReceive(String action, Intent intent) {
		onBroadcastReceived(action, intent);
	}

	public void onBroadcastReceived(String action, Intent intent) {
	}

	public void startPage(Intent intent) {
		startActivity(intent);
	}

	public FragmentActivity getHostActivity() {
		return getActivity();
	}
}
