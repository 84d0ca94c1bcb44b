package com.valrario.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Wrap the BaseAdapter to support section headers.
 *
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 *
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @param convertView
	 *            View to recycle, if not null
	 * @param parent
	 * @return A new or recycled view.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 *
	 * @param position
	 * @return The header ID for the item at the given position.
	 */
	long getHeaderId(int position);
}
