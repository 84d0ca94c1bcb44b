/*
 * Shows a screen with a title bar, a tab strip and a swipeable pager holding three list pages.
 * onCreate inflates the layout, binds the annotated views, creates an empty page list, then calls
 * initTitleBar and initFragment. The views must be bound before either helper runs, and the page
 * list must exist before initFragment adds to it. Each page is given as a fragment class plus a
 * Bundle with "status" set to -1, and the adapter turns these into pages.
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
import com.valrario.android.mvp.fragment.CashVoucherListFragment;
import com.valrario.android.mvp.fragment.CouponListFragment;
import com.valrario.android.mvp.fragment.HospitalRedPacketListFragment;
import com.valrario.android.util.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class CouponListActivity extends BaseActivity {
    /**
     * Assigned once in initFragment from the filled page list, then handed to the pager.
     */
    private FragmentPagerItemAdapter mAdapter;
    private FragmentPagerItems mFragmentList;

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


    private void initTitleBar() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the title bar's back tap through onBackPressed, so it behaves like the
                // system back key.
                onBackPressed();
            }
        });
        mTitle.setText("我的优惠券/红包");
        setStatusBarColor(getResources().getColor(R.color.netease_red));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlist);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Must run after setContentView so the ids can be found, and before initTitleBar and
        // initFragment, which dereference the bound fields.
        ButterKnife.bind(this);
        // Starts empty with this activity as context; the three pages are added in initFragment.
        mFragmentList = FragmentPagerItems.with(this).create();
        initTitleBar();
        initFragment();
    }

    private void initFragment() {

        // Order of the adds sets tab order: coupon list at index 0, hospital red packet list at 1,
        // cash voucher list at 2. Each item carries its own Bundle with "status" = -1.
        mFragmentList.add(FragmentPagerItem.of("平台优惠券", CouponListFragment.class, new Bundler()
                .putInt("status", -1).get()));

        mFragmentList.add(FragmentPagerItem.of("医院红包", HospitalRedPacketListFragment.class, new Bundler()
                .putInt("status", -1).get()));

        mFragmentList.add(FragmentPagerItem.of("砍价红包", CashVoucherListFragment.class, new Bundler()
                .putInt("status", -1).get()));

        // Uses the support fragment manager, matching the support ViewPager it is attached to.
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


        // The tab strip builds its tabs from the pager's adapter, so the adapter is set on the
        // pager before this call.
        mTabLayout.setViewPager(mViewPager);

    }

}
