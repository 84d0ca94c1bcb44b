/*
 * Builds the home screen: a tab strip over a ViewPager of DiscoveryFragment pages, a marquee
 * search bar and a first-run guide. onViewCreated fills the marquee from stored tags. initFragment
 * then builds the tab list from a fixed first tab plus one tab per stored item type and installs a
 * new adapter, and refreshTab repeats that after clearing the lists. The search bar is shown only
 * while the first tab is selected, and the marquee flips only between onResume and onPause.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.NewMainActivity;
import com.valrario.android.mvp.activity.SearchActivity;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.util.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomepageNewFragment extends BaseFragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.search_et)
    MarqueeView mMarquee;

    @BindView(R.id.search_layout)
    RelativeLayout mSearchLayout;

    private FragmentStatePagerItemAdapter mAdapter;
    private FragmentPagerItems mFragmentList;
    /**
     * Names that already have a tab; initData uses it to skip item types whose name repeats.
     */
    private List<String> mItemTypeNameList = new LinkedList<>();
    private List<ItemTypeDTO> mItemTypeDTOList = new LinkedList<>();


    @BindView(R.id.more_type)
    TextView mMoreType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_homepage_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void requestSearchMarqueeData() {
        List<String> info = new ArrayList<>();
        // Shows the names of the tags returned by loadTagList(1, 20). When none come back, a
        // single search prompt is shown instead, so the marquee never starts empty.
        List<TagInfoDTO> list = DBUtil.getInstance(MyApplication.getInstace()).loadTagList(1, 20);
        if (list != null && list.size() > 0) {
            for (TagInfoDTO dto : list)
                info.add(dto.getName());
        } else {
            info.add("输入关键词进行搜索");
        }

        mMarquee.startWithList(info);
        // Tapping the bar itself opens search without a kw extra.
        mSearchLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                goIntent(intent);
            }
        });

        mMarquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The prompt text maps to an empty keyword, so tapping it opens search with no
                // query; a tag name is passed as kw unchanged.
                intent.putExtra("kw", info.get(position).equals("输入关键词进行搜索") ? "" : info.get(position));
                goIntent(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the dark status bar each time the fragment is shown again, because show and
        // hide do not rerun onViewCreated.
        if (!hidden) {
            StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mFragmentList must exist before initFragment runs; refreshTab checks it to tell whether
        // the view has been set up.
        mFragmentList = FragmentPagerItems.with(getActivity()).create();

        requestSearchMarqueeData();

        StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);

        initFragment();
        // Three guide pages highlight, in order, the tab strip, the item-type edit button and the
        // search bar. The guide's label is the root view id.
        NewbieGuide.with(getActivity())
                .setLabel(view.getId() + "")
                .setShowCounts(1)       //show count
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mTabLayout)
                        .setLayoutRes(R.layout.guide_home_switchtab))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mMoreType)
                        .setLayoutRes(R.layout.guide_home_itemtype_edit))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mSearchLayout)
                        .setLayoutRes(R.layout.guide_home_search))
                .show();
    }

    public void refreshByCityChange() {

    }


    public void refreshTab() {
        Log.i("itemFragment","refreshTAB");
        // Before onViewCreated there is no list and there are no views to rebuild, so the call
        // does nothing.
        if (mFragmentList == null) return;
        // All three lists are emptied so initData rebuilds the tabs from scratch. Otherwise the
        // old tabs would remain, and every item type would be skipped as a repeated name.
        mFragmentList.clear();
        mItemTypeDTOList.clear();
        mItemTypeNameList.clear();
        initFragment();
    }

    /**
     * Index of the selected tab; 0 is the fixed first tab.
     */
    int mCurPage = 0;

    private void initData() {
        // The first tab always shows DiscoveryFragment with no arguments. Item-type tabs follow in
        // the order loadItemTypes returns them.
        mFragmentList.add(FragmentPagerItem.of("发现", DiscoveryFragment.class, new Bundler().get()));
        // Reassigned from the database, so the list cleared in refreshTab is replaced here. A null
        // or empty result leaves only the first tab.
        mItemTypeDTOList = DBUtil.getInstance(MyApplication.getInstace()).loadItemTypes();
        if (mItemTypeDTOList != null && mItemTypeDTOList.size() > 0) {
            for (ItemTypeDTO dto : mItemTypeDTOList) {
                if (mItemTypeNameList.contains(dto.getName())) continue;
                mItemTypeNameList.add(dto.getName());
                // Each item-type tab passes itemTypeId, mode 1 and the ItemTypeDTO itself to its
                // DiscoveryFragment. For example, types named A, B, A give three tabs: the first
                // tab, A and B.
                mFragmentList.add(FragmentPagerItem.of(dto.getName(), DiscoveryFragment.class, new Bundler().putString("itemTypeId", dto.getId()).putInt("mode", 1).putSerializable("typeDTO", dto).get()));
            }
        }
    }


    private void initFragment() {
        initData();
        // The host activity must be a NewMainActivity, or the cast in this listener fails when the
        // button is tapped.
        mMoreType.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewMainActivity) getActivity()).goItemTypeEditActivity();
            }
        });
        // A fresh adapter each time, so the pager reflects the rebuilt mFragmentList.
        mAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurPage = position;
                // Only the first tab shows the search bar.
                if (mCurPage == 0) {
                    setSearchLayoutVisibility(View.VISIBLE);
                } else {
                    setSearchLayoutVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selection goes back to the first tab after each rebuild. setViewPager comes after
        // setAdapter so the strip builds its tabs from the new pages.
        mCurPage = 0;
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mCurPage);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Views are null until ButterKnife binds them in onCreateView, hence the null checks here,
        // in onPause and in setSearchLayoutVisibility.
        if (mMarquee != null)
            mMarquee.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMarquee != null)
            mMarquee.stopFlipping();
    }


    /**
     * Does nothing when called before the view exists.
     */
    public void setSearchLayoutVisibility(int visibility) {
        if (mSearchLayout != null)
            mSearchLayout.setVisibility(visibility);
    }
}
