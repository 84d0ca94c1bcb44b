/*
 * Hosts a three-tab pager of message screens (a conversation list, comment replies and system
 * notifications), with a SmartTabLayout tied to the ViewPager. The pages are built once the view
 * exists and are held by the child fragment manager. Each time this fragment is shown again after
 * being hidden, it calls StatusBarUtil.setStatusBarDarkTheme and asks the reply and notification
 * pages to reload from the database.
 */
package com.valrario.android.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.adapter.MyCustomerFragmentAdapter;
import com.valrario.android.util.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.viewpagertab)
    SmartTabLayout mTabLayout;
    private FragmentPagerItems mFragmentList;
    private FragmentPagerItemAdapter mAdapter;
    /**
     * Index of the selected page. The page-change listener updates it, and it is reset to 0 when
     * the pager is built.
     */
    int mCurPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.fragment_coupon_parent, container, false);
        ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh item list is created on each view creation before initFragment fills it, so
        // rebuilding the view does not add duplicate tabs.
        mFragmentList = FragmentPagerItems.with(getActivity()).create();
        initFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers work. onHiddenChanged fires on show and hide
        // transactions, not on the first display.
        if (!hidden) {
            StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
            refreshNotificationUI();
        }
    }

    /**
     * Depends on the tab order set in initFragment: index 1 is cast to CommentReplyFragment and
     * index 2 to SystemNotificationFragment, so reordering the tabs breaks these casts. Index 0 is
     * not refreshed, and pages the adapter has not created yet (getPage returns null) are skipped.
     */
    public void refreshNotificationUI() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment page = mAdapter.getPage(i);
            if(page == null){
                continue;
            }
            if(i == 1){
                ((CommentReplyFragment)page).refreshFromDB();
            }else if(i == 2){
                ((SystemNotificationFragment)page).refreshFromDB();
            }
        }
    }

    private void initFragment() {
        // The tab titles are escaped string literals. The order of these three adds is what the
        // indices in refreshNotificationUI depend on.
        mFragmentList.add(FragmentPagerItem.of("\u804a\u5929", ConversationListFragment.class, new Bundler().get()));
        mFragmentList.add(FragmentPagerItem.of("\u56de\u590d", CommentReplyFragment.class, new Bundler().get()));
        mFragmentList.add(FragmentPagerItem.of("\u7cfb\u7edf\u901a\u77e5", SystemNotificationFragment.class, new Bundler().get()));
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mAdapter = new MyCustomerFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mCurPage = 0;
        // The tab strip is attached after the adapter is set, because it reads its tabs from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }
}
