package com.valrario.android.mvp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valrario.android.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPagerAdapter whose pages and tab titles are appended one by one with addFragment.
 */
class MyPageAdapter extends ViewPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles = new ArrayList<>();

    MyPageAdapter(FragmentManager fm) {
        this(fm, new ArrayList<Fragment>());
    }

    private MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // ViewPagerAdapter reads this same list, so pages added later are seen by it.
        super(fm, fragments);
        mFragments = fragments;
    }

    void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
