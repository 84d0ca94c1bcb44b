/*
 * Shows three swipeable tabs, each a HospitalRedPacketListFragment given only a status of 0, 1 or
 * 2. The children receive no discount, selectMode or hospitalId arguments, so they fall back to
 * discount 0, browse mode and an empty hospital id. onViewCreated builds a fresh item list and
 * then wires the pager and tab strip in initFragment.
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

public class HospitalRedPacketParentFragment extends BaseFragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private FragmentPagerItems mFragmentList;
    private FragmentPagerItemAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_coupon_parent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt on every view creation, so recreating the view does not add the three tabs
        // twice.
        mFragmentList = FragmentPagerItems.with(getActivity()).create();
        initFragment();
    }

    private void initFragment() {
        mFragmentList.add(FragmentPagerItem.of("未使用", HospitalRedPacketListFragment.class,
                new Bundler().putInt("status", 0).get()));
        mFragmentList.add(FragmentPagerItem.of("已使用", HospitalRedPacketListFragment.class,
                new Bundler().putInt("status", 1).get()));
        mFragmentList.add(FragmentPagerItem.of("已过期", HospitalRedPacketListFragment.class,
                new Bundler().putInt("status", 2).get()));


        // The child fragment manager keeps the pages nested in this fragment. Assigning to a
        // FragmentPagerItemAdapter field requires MyCustomerFragmentAdapter to extend it.
        mAdapter = new MyCustomerFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        // All three callbacks are empty, so page changes trigger nothing beyond the pager's own
        // behaviour.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Must come after setAdapter, because the tab strip reads its pages and titles from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }
}
