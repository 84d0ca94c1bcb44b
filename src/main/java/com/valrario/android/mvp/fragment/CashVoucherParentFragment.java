/*
 * Hosts three tabs of vouchers, each a CashVoucherListFragment given a different "status" argument
 * (0, 1 and 2) in that tab order. onViewCreated creates the empty item list first, then
 * initFragment fills it, builds the pager adapter on the child fragment manager and attaches the
 * tab strip to the pager. The page-change listener has empty callbacks, so switching tabs only
 * changes the visible page.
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

public class CashVoucherParentFragment extends BaseFragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private FragmentPagerItemAdapter mAdapter;
    /**
     * Tab titles, fragment classes and arguments in order; it must be created before initFragment
     * adds to it.
     */
    private FragmentPagerItems mFragmentList;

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

        mFragmentList = FragmentPagerItems.with(getActivity()).create();
        initFragment();
    }


    private void initFragment() {
        // Only "status" is set, so each tab's list fragment uses its defaults for discount,
        // selection mode and hospitalId.
        mFragmentList.add(FragmentPagerItem.of("未使用", CashVoucherListFragment.class, new Bundler().putInt("status", 0).get()));
        mFragmentList.add(FragmentPagerItem.of("已使用", CashVoucherListFragment.class, new Bundler().putInt("status", 1).get()));
        mFragmentList.add(FragmentPagerItem.of("已过期", CashVoucherListFragment.class, new Bundler().putInt("status", 2).get()));

        // The child fragment manager keeps the tab fragments nested under this fragment.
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
        // Called after the adapter is set, so the tab strip can read the pager's pages for its
        // tabs.
        mTabLayout.setViewPager(mViewPager);


    }



}
