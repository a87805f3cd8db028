package com.teldanex.miss8.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.ConnectivityUtil;

/**
 * The page a tab shows in place of its content when it could not load: a message, a "retry"
 * button and a "network settings" link. Its listener hears the retry button (onRetry), the
 * network coming back while the page is on screen (onNetworkRestored), and the return from the
 * network settings the link opened (onNetworkRetry).
 */
public class ErrorView {

	/** Who hears the error page. Only onRetry must be written; the other two do nothing unless overridden. */
	public interface ErrorViewListener {
		void onRetry();

		default void onNetworkRestored() {
		}

		default void onNetworkRetry() {
		}
	}

	private final Context context;
	private final FrameLayout view;
	private ErrorViewListener listener;
	/** Set when the link opened the network settings, until the page's window has the focus again. */
	private boolean settingsOpened;

	private final ConnectivityUtil.ConnectivityChangeReceiver networkReceiver = new ConnectivityUtil.ConnectivityChangeReceiver() {

		@Override
		public void onConnectivityChanged(boolean connected) {
			if (connected && listener != null && view.isShown()) {
				listener.onNetworkRestored();
			}
		}
	};

	/** Heard through the window's observer: a TabHost passes the focus on only to its tab content. */
	private final ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {

		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			if (hasWindowFocus && settingsOpened) {
				settingsOpened = false;
				if (listener != null) {
					listener.onNetworkRetry();
				}
			}
		}
	};

	public ErrorView(Context context) {
		this.context = context;
		view = new FrameLayout(context) {

			@Override
			protected void onAttachedToWindow() {
				super.onAttachedToWindow();
				ConnectivityUtil.register(getContext(), networkReceiver);
				getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
			}

			@Override
			protected void onDetachedFromWindow() {
				ConnectivityUtil.unregister(getContext(), networkReceiver);
				getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
				super.onDetachedFromWindow();
			}
		};
		LayoutInflater.from(context).inflate(R.layout.error_view, view, true);
		view.findViewById(R.id.error_view_retry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRetry();
				}
			}
		});
		view.findViewById(R.id.error_view_settings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNetworkSettings();
			}
		});
	}

	public void setListener(ErrorViewListener listener) {
		this.listener = listener;
	}

	/** The page, to be added to the container that takes the content's place. */
	public View getView() {
		return view;
	}

	private void openNetworkSettings() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			settingsOpened = true;
		} catch (ActivityNotFoundException e) {
			ToastUtil.makeText(context, context.getString(R.string.error_view_no_settings)).show();
		}
	}
}
