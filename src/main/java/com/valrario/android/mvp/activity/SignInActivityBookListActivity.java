/*
 * Shows a screen with four tabs, each a SignInActivityBookListFragment page given a different
 * "status" argument, under a title bar whose left control goes back. onCreate inflates the layout,
 * binds the view fields, colours the status bar white with dark icons, creates an empty page list
 * and reads the "orderStatus" extra. initView then sets the title and back handler and calls
 * initFragment, which fills the page list, attaches the adapter and picks the starting tab. The
 * steps run in this order because the views are bound first and initFragment adds to the list made
 * in onCreate.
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
import com.valrario.android.mvp.fragment.SignInActivityBookListFragment;
import com.valrario.android.util.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SignInActivityBookListActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate; each of these view fields is null until then.
     */
    @BindView(R.id.viewpagertab)
    SmartTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;


    /**
     * Comes from the "orderStatus" extra, or -1 when the extra is absent, and picks the starting
     * tab.
     */
    private int mBookStatus;

    private FragmentPagerItemAdapter mAdapter;

    private FragmentPagerItems mFragmentList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_activity_book_list);
        // Must run after setContentView, since binding looks the views up in the inflated layout,
        // and before initView, which uses them.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mFragmentList = FragmentPagerItems.with(this).create();
        // The default -1 opens the first tab, because initFragment selects page mBookStatus+1.
        mBookStatus = getIntent().getIntExtra("orderStatus", -1);
        initView();
    }

    private void initView() {
        mTitle.setText("免费奖品");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        initFragment();
    }


    /**
     * Page order sets the tab index: pages 0 to 3 carry status -2, 0, 1 and 2, so for orderStatus
     * 0, 1 or 2 the page at index orderStatus+1 has that same status.
     */
    private void initFragment() {
        mFragmentList.add(FragmentPagerItem.of("全部", SignInActivityBookListFragment.class,
                new Bundler().putInt("status", -2).get()));
        mFragmentList.add(FragmentPagerItem.of("已预约", SignInActivityBookListFragment.class,
                new Bundler().putInt("status", 0).get()));
        mFragmentList.add(FragmentPagerItem.of("已完成", SignInActivityBookListFragment.class,
                new Bundler().putInt("status", 1).get()));
        mFragmentList.add(FragmentPagerItem.of("已取消/过期", SignInActivityBookListFragment.class,
                new Bundler().putInt("status", 2).get()));
        mAdapter = new MyCustomerFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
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
        // For example, orderStatus 1 gives index 2, the page built with status 1, and the
        // missing-extra default -1 gives index 0, the page with status -2.
        mViewPager.setCurrentItem(mBookStatus+1);
        // SmartTabLayout builds its tabs from the titles of the pager's adapter, so the adapter
        // must be set before this call.
        mTabLayout.setViewPager(mViewPager);
    }

}
