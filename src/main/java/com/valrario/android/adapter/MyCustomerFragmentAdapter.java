package com.valrario.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Fragment pager adapter for SmartTabLayout pages that keeps every created page alive and
 * remembers the root view of the current primary page. Callers read that view through
 * getPrimaryItem after the pager has set a primary item.
 */
public class MyCustomerFragmentAdapter extends FragmentPagerItemAdapter {
    private View mCurrentView;

    public MyCustomerFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    /**
     * Because super is not called, the fragment is never detached, so every page visited stays in
     * the FragmentManager with its view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept instead of being destroyed
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager may hand over a View or a Fragment; for a Fragment, getView can still be null
        // if its view has not been created.
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            mCurrentView = ((Fragment) object).getView();
        }
    }

    /**
     * Returns null until setPrimaryItem has run at least once.
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }
}
