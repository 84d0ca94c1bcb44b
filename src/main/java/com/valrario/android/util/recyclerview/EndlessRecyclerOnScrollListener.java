/*
 * Calls onLoadMore when a RecyclerView laid out by a StaggeredGridLayoutManager stops scrolling
 * with its last item visible, but only if the latest scroll moved toward the end (dy > 0).
 * onScrolled stores that direction in a flag, and onScrollStateChanged reads the flag on the idle
 * event, so the result depends on onScrolled having run before the list settles.
 */
package com.valrario.android.util.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 为recyclerView 添加滑动监听
 *
 * 通过监听RecyclerView的OnScrollListener事件，来判断是否处于底部，来启动加载事件。
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    // 定义是否正在向上滑动
    private boolean isSlidingUpward = false;
    //定义最后的item的位置，按列数延迟创建
    private int[] lastPositions;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The list must use a StaggeredGridLayoutManager; with any other layout manager this cast
        // throws ClassCastException.
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView
                .getLayoutManager();

        // 当屏幕停止滚动，加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获得最后一个可见view的位置
            if (lastPositions == null) {
                // Created on the first idle event, with one slot per span, and then reused.
                lastPositions = new int[manager.getSpanCount()];
            }
            // Fills in the last visible adapter position of each span, so the end of the list is
            // found by taking the largest one.
            manager.findLastVisibleItemPositions(lastPositions);
            // 获得lastPositions中最大的值
            int lastVisibleItemPositions = findMax(lastPositions);

            // 判断lastVisibleItem是否是最后一个item
            if (lastVisibleItemPositions == manager.getItemCount() - 1
                    && isSlidingUpward) {
                // For example, with 20 items and spans reporting 18 and 19, the maximum is 19 ==
                // 20 - 1, so more is loaded only if the last scroll had dy > 0.
                onLoadMore();
            }
        }
    }

    /**
     * 记录滑动方向
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 means the content moved toward the end; zero or negative dy clears the flag, so a
        // list that settles after an upward scroll never loads.
        if (dy > 0) {
            isSlidingUpward = true;
        } else {
            isSlidingUpward = false;
        }
    }

    /**
     * 获取数组中最大值
     */
    private int findMax(int[] lastPositions) {

        // Relies on a span count of at least one; an empty array would throw here.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /** 滑动到底部时加载更多 **/
    public abstract void onLoadMore();

}
