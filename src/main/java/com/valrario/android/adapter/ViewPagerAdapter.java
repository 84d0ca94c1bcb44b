/*
 * Supplies a ViewPager with fragments held in a list, giving the fragment at each page position
 * and the list size as the page count.
 */
package com.valrario.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmList;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list change the
     * pages.
     */
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragmList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmList.size();
    }
}
