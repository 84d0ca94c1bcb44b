/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which is not served: only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds its content view. A pull down at the top of the content refreshes, a pull up at its bottom loads more;
 * with auto load-more on, scrolling the content to its bottom loads more too. Nothing loads more while the
 * no-more-data state is kept. (Auto load-more needs API 23.)
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    private final Runnable mFinishLoadMore = new Runnable() {
        @Override
        public void run() {
            mLoading = false;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Starts a refresh as if the user had pulled: the refresh listener runs now. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Unlike the library, this stub ignores success; there, passing false makes the header show
     * that the refresh failed.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        return this;
    }

    /**
     * This stub also ignores success here, while the library's footer shows a failed load when it
     * is false.
     */
    public SmartRefreshLayout finishLoadMore(boolean success) {
        removeCallbacks(mFinishLoadMore);
        mLoading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(mFinishLoadMore);
        postDelayed(mFinishLoadMore, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadMore(success);
    }

    private boolean canRefresh() {
        View content = getChildAt(0);
        return mEnableRefresh && !mRefreshing && !mLoading && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        View content = getChildAt(0);
        return mEnableLoadMore && !mNoMoreData && !mRefreshing && !mLoading
                && (content == null || !content.canScrollVertically(1));
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            mRefreshing = false;
        }
    }

    private void startLoadMore() {
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
        if (mLoadMoreListener == null && mLoadmoreListener == null) {
            mLoading = false;
        }
    }

    private boolean pulled(float y) {
        float dy = y - mDownY;
        return dy > mTouchSlop && canRefresh() || -dy > mTouchSlop && canLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = pulled(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = pulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any pull past the touch slop starts the action on release. This stub moves no
                // content and draws no header or footer during the pull, unlike the library, which
                // shows them and needs the pull to reach their height.
                if (mDragging) {
                    if (ev.getY() > mDownY) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final View content = getChildAt(0);
        if (content != null && Build.VERSION.SDK_INT >= 23) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mEnableAutoLoadMore && content.canScrollVertically(-1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
    }
}
