/*
 * Adds to BaseActivityNoSwipe the SwipeBackHelper lifecycle calls, each made after the matching
 * super call, and a status-bar color setter through StatusBarUtil. The other methods are helpers
 * for subclasses. One sets SmartRefreshLayout paging state from a JSON page object, one shows a
 * one-time highlight guide, and one makes a reflective layout change to TabLayout's tab strip.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.StatusBarUtil;

import java.lang.reflect.Field;

/**
 * BaseActivityNoSwipe plus swipe-to-finish (SwipeBackHelper), paging of SmartRefreshLayout lists, the newbie
 * guide and equal-width tab indicators.
 */
public class BaseActivity extends BaseActivityNoSwipe {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SwipeBackHelper needs onCreate, onPostCreate and onDestroy for the same activity.
        // Subclasses reach the page through SwipeBackHelper.getCurrentPage only after this call.
        SwipeBackHelper.onCreate(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void setStatusBarColor(int color) {
        StatusBarUtil.setStatusBarColor(this, color);
    }

    /**
     * Marks "no more data" when curPage >= totalPage; returns whether more pages exist.
     */
    public boolean setRefreshLayoutHasMore(JSONObject jsonObjectData, SmartRefreshLayout smartRefreshLayout) {
        Integer curPage = jsonObjectData.getInteger("curPage");
        Integer totalPage = jsonObjectData.getInteger("totalPage");
        // With curPage 2 and totalPage 5, loading stays on. With curPage 5 and totalPage 5,
        // no-more-data is set and false is returned. Both keys must be present, since the values
        // are unboxed.
        boolean hasMore = curPage < totalPage;
        smartRefreshLayout.setNoMoreData(!hasMore);
        return hasMore;
    }

    /**
     * Highlights anchorView with the given layout, once per anchor id.
     */
    public void showGuide(View anchorView, int layoutId) {
        // The anchor's id as text is the label under which NewbieGuide counts showings, so anchors
        // sharing an id share one showing.
        NewbieGuide.with(this)
                .setLabel(anchorView.getId() + "")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(anchorView)
                        .setLayoutRes(layoutId))
                .show();
    }

    /**
     * Equal-width tabs, each with the given left and right margins (dp), so the indicator is that much narrower.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout llTab;
        try {
            // slidingTabIndicator is TabLayout's private strip that holds the tab views. If the
            // field is absent or unreadable, the stack trace is printed and the tabs stay
            // untouched.
            Field tabStrip = TabLayout.class.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        int left = ScreenUtil.dip2px(leftDip);
        int right = ScreenUtil.dip2px(rightDip);

        // Only the tabs present now are changed, so call this after all tabs are added.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among the tabs, whatever their text
            // widths.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
