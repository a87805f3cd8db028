package com.teldanex.miss8;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run: Robolectric's default shadow puts the tab views outside
 * the TabWidget, where MainActivity looks them up (robolectric.properties names this shadow).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The framework's own TabSpec, which the real TabHost reads. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
