/*
 * Stand-in for the FancyCoverFlow library's adapter (at.technikum.mti.fancycoverflow), which no
 * package registry serves: the adapter a FancyCoverFlow takes, whose items come from
 * getCoverFlowItem. Not part of the app.
 */
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	/** The view of the item at position; reusableView, when not null, is an earlier item's view to fill again. */
	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
