/*
 * Wraps a sectioned adapter so that each ListView row carries its own header view above its item
 * view. The header shows only on the first row of a run of equal header ids. SectionAdapter
 * forwards counts, ids, view types, enabled state and observer registration to the wrapped
 * adapter, and builds the rows itself in getView.
 */
package com.valrario.android.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valrario.android.adapter.StickyListHeadersAdapter;

/**
 * A ListView of sections: the adapter's header view is shown above the first row of each run of
 * rows that share a header id.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload taking the section adapter type; null is passed through as null instead of being
     * wrapped.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** Each row is a vertical LinearLayout: header view, then the item view. */
    private static class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mAdapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types are the wrapped adapter's, so a recycled row's item child came from an
            // item of the same type as the one being bound.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes
            // this list without any forwarding here.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View header = null;
            View item = null;
            if (convertView == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                // Every row this adapter returns is a LinearLayout, so the cast holds for any
                // recycled row.
                row = (LinearLayout) convertView;
                header = row.getChildAt(0);
                item = row.getChildAt(1);
                // The old children are detached before being handed back as convert views. addView
                // below fails on a view that still has a parent, and the adapter may return the
                // same view unchanged.
                row.removeAllViews();
            }
            header = mAdapter.getHeaderView(position, header, row);
            item = mAdapter.getView(position, item, row);
            row.addView(header);
            row.addView(item);
            // Example with header ids 5, 5, 7: positions 0 and 2 show their header and position 1
            // hides it. Every row still gets a header bound, hidden or not.
            boolean sectionStart = position == 0
                    || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
            // GONE rather than INVISIBLE, so a hidden header takes no space and rows in a section
            // sit together.
            header.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
