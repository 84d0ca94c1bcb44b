/* Stand-in for the RecyclerViewPager library (com.lsjwzh.widget.recyclerviewpager), which is not served: only the members this app calls. */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages: released after a drag it moves on one page once the drag passed the trigger offset
 * (a fraction of the page), else it settles back; a fling moves by pages in proportion to its speed times the
 * fling factor. Each settled page change is reported.
 */
public class RecyclerViewPager extends RecyclerView {
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    private float mTriggerOffset = 0.25f;
    private float mFlingFactor = 0.15f;
    private int mPosition;
    private boolean mDragging;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    private boolean vertical() {
        return getLayoutManager() != null && getLayoutManager().canScrollVertically();
    }

    private int pageSize() {
        return vertical() ? getHeight() : getWidth();
    }

    private void scrollToPage(int position) {
        int last = getAdapter() == null ? 0 : getAdapter().getItemCount() - 1;
        smoothScrollToPosition(Math.max(0, Math.min(last, position)));
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        mDragging = false;
        int velocity = vertical() ? velocityY : velocityX;
        if (velocity == 0 || pageSize() == 0) {
            return false;
        }
        int pages = Math.max(1, (int) Math.abs(velocity * mFlingFactor / pageSize()));
        scrollToPage(mPosition + (velocity > 0 ? pages : -pages));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mDragging = true;
        } else if (state == SCROLL_STATE_IDLE) {
            if (mDragging) {
                mDragging = false;
                settleAfterDrag();
            } else {
                pageSettled();
            }
        }
    }

    private void settleAfterDrag() {
        View page = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mPosition);
        if (page == null) {
            pageSettled();
            scrollToPage(mPosition);
            return;
        }
        int offset = vertical() ? page.getTop() : page.getLeft();
        float trigger = mTriggerOffset * pageSize();
        scrollToPage(-offset > trigger ? mPosition + 1 : offset > trigger ? mPosition - 1 : mPosition);
    }

    private void pageSettled() {
        int center = pageSize() / 2;
        int nearest = NO_POSITION;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = vertical() ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
            if (Math.abs(childCenter - center) < best) {
                best = Math.abs(childCenter - center);
                nearest = getChildAdapterPosition(child);
            }
        }
        if (nearest != NO_POSITION && nearest != mPosition) {
            int old = mPosition;
            mPosition = nearest;
            for (OnPageChangedListener listener : mListeners) {
                listener.OnPageChanged(old, nearest);
            }
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
