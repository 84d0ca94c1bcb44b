/*
 * Shows the user's cash-back red packets as six swipeable tabs. Each tab is a
 * ReturnCashRedPacketFragment that receives its own status value in its arguments. onCreate
 * inflates the layout, binds the views and reads the incoming status extra, then sets up the title
 * bar and the pager. The tab matching that status is selected first, with the status offset by one
 * to give the tab index.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.adapter.MyCustomerFragmentAdapter;
import com.valrario.android.mvp.fragment.ReturnCashRedPacketFragment;
import com.valrario.android.util.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 红包返现列表
 */
public class ReturnCashRedPacketListActivity extends BaseActivity {
    @BindView(R.id.viewpagertab) SmartTabLayout mTabLayout;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.titleBox) RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft) LinearLayout mBack;
    @BindView(R.id.titleTv) TextView mTitle;

    private FragmentPagerItemAdapter mAdapter; // 此处使用SmartTabLayout的adapter
    private FragmentPagerItems mFragmentList;

    /**
     * Status passed in by the caller through the "status" intent extra. It is -1 when the extra is
     * absent, which selects the first tab.
     */
    private int mStatus;

    private void initTitleBar() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitle.setText("我的红包返现");

        // These calls run after the red status-bar colour set in onCreate, so the white colour
        // with dark status-bar icons is what stays in effect.
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this,true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlist);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.netease_red));

        // This must run before initTitleBar and initFragment, since both of them use the bound
        // view fields.
        ButterKnife.bind(this);

        // Created before initFragment, which adds its six pages to this list.
        mFragmentList = FragmentPagerItems.with(this).create();
        mStatus = getIntent().getIntExtra("status",-1);

        initTitleBar();
        initFragment();
    }

    private void initFragment() {
        // Tabs are added in status order from -1 to 4, so each tab's index equals its status plus
        // one. The adapter builds each fragment from the class and the arguments given here.
        mFragmentList.add(FragmentPagerItem.of("全部", ReturnCashRedPacketFragment.class, new Bundler().putInt("status",-1).get()));
        mFragmentList.add(FragmentPagerItem.of("未生效", ReturnCashRedPacketFragment.class, new Bundler().putInt("status",0).get()));
        mFragmentList.add(FragmentPagerItem.of("待申请", ReturnCashRedPacketFragment.class, new Bundler().putInt("status",1).get()));
        mFragmentList.add(FragmentPagerItem.of("审核中", ReturnCashRedPacketFragment.class, new Bundler().putInt("status",2).get()));
        mFragmentList.add(FragmentPagerItem.of("已审核/已打款", ReturnCashRedPacketFragment.class, new Bundler().putInt("status",3).get()));
        mFragmentList.add(FragmentPagerItem.of("无效", ReturnCashRedPacketFragment.class, new Bundler().putInt("status",4).get()));



        // The custom adapter is kept in the FragmentPagerItemAdapter-typed field and is given the
        // same page list.
        mAdapter = new MyCustomerFragmentAdapter(getSupportFragmentManager(), mFragmentList);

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

        // Example: status 2 selects index 3, the fourth tab, and the default -1 selects index 0.
        mViewPager.setCurrentItem(mStatus + 1); // +1  0...5
        // Attached after the adapter and current item are set, so the tab strip is built from the
        // pager's pages and starts on the chosen tab.
        mTabLayout.setViewPager(mViewPager);
    }

}
