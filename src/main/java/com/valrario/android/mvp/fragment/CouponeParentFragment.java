/*
 * Hosts three CouponListFragment pages in a ViewPager behind a SmartTabLayout, each page given its
 * own status argument. onCreateView inflates and binds the views. onViewCreated then creates the
 * item list, and initFragment fills it, attaches the adapter and links the tab strip. The pages
 * are nested fragments managed by this fragment's child fragment manager.
 */
package com.valrario.android.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.adapter.MyCustomerFragmentAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class CouponeParentFragment extends BaseFragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private FragmentPagerItemAdapter mAdapter;
    private FragmentPagerItems mFragmentList;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_coupon_parent, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created after the views are bound and before initFragment, which adds to it.
        mFragmentList = FragmentPagerItems.with(getActivity()).create();

        initFragment();
    }

    private void initFragment() {
        // Status values 0, 1 and 2 reach each CouponListFragment through its arguments and become
        // its status request parameter; no discount or select mode is passed, so every tab lists
        // unfiltered in browse mode.
        mFragmentList.add(FragmentPagerItem.of("未使用", CouponListFragment.class, new Bundler().putInt("status", 0).get()));
        mFragmentList.add(FragmentPagerItem.of("已使用", CouponListFragment.class, new Bundler().putInt("status", 1).get()));
        mFragmentList.add(FragmentPagerItem.of("已过期", CouponListFragment.class, new Bundler().putInt("status", 2).get()));

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mAdapter = new MyCustomerFragmentAdapter(getChildFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must follow setAdapter, since the tab layout builds its tabs from the pager's adapter
        // and its page titles.
        mTabLayout.setViewPager(mViewPager);
    }
}
