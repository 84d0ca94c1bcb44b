/*
 * Snaps a RecyclerView to whole pages along its scrolling axis. The scroll listener adds every dx
 * or dy into mOffset, so mOffset is the distance moved since setUpRecycleView, and it copies that
 * value into mStartOffset when a drag begins. A fling is replaced by a smooth scroll to the next
 * or previous boundary, counted from mStartOffset. When scrolling stops off a boundary it is
 * snapped to the nearest one, and only a stop exactly on a boundary reports the page. The layout
 * manager's vertical ability picks the axis, and the view's height or width is the page size.
 */
package com.valrario.android.horizontalpage.view;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView turn whole pages: after a drag or fling it settles on the nearest page
 * boundary (one view width or height), and reports the page index.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    /** total scrolled distance along the scrolling axis */
    private int mOffset;
    /**
     * Offset when the current drag began; onFling picks its target page from this, not from where
     * the finger lifted.
     */
    private int mStartOffset;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mStartOffset = mOffset;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int pageSize = pageSize();
                // Width or height is 0 before layout, and no page can be computed from it.
                if (pageSize <= 0) {
                    return;
                }
                // With pageSize 1000 and mOffset 1400, page is 1 and distance is -400. The smooth
                // scroll that follows ends in another idle state with distance 0, and that state
                // reports page 1.
                int page = Math.round((float) mOffset / pageSize);
                int distance = page * pageSize - mOffset;
                if (distance != 0) {
                    smoothScrollBy(distance);
                } else if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChange(page);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mOffset += isVertical() ? dy : dx;
        }
    };

    private final RecyclerView.OnFlingListener mOnFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int pageSize = pageSize();
            if (pageSize <= 0) {
                return false;
            }
            int velocity = isVertical() ? velocityY : velocityX;
            // Example with pageSize 1000: a start of 2000 gives page 3 forward and page 1 back. A
            // start of 2300 gives 3 forward and 2 back (ceil is 3, minus 1). Zero velocity goes to
            // page 2.
            int page = (int) Math.floor((float) mStartOffset / pageSize);
            if (velocity > 0) {
                page++;
            } else if (velocity < 0) {
                page = (int) Math.ceil((float) mStartOffset / pageSize) - 1;
            }
            page = Math.max(0, page);
            // The distance is measured from the current mOffset, since the drag has already moved
            // the view past mStartOffset.
            smoothScrollBy(page * pageSize - mOffset);
            // Returning true consumes the fling, so RecyclerView runs no fling of its own; the
            // false return above lets it fling normally.
            return true;
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        // Unhooks the previously attached view so it no longer feeds this offset.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        // Offsets restart at 0, so page indices count from the new view's scroll position at
        // attach time.
        mOffset = 0;
        mStartOffset = 0;
        recyclerView.setOnFlingListener(mOnFlingListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private boolean isVertical() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Without a layout manager the axis is taken as horizontal.
        return lm != null && lm.canScrollVertically();
    }

    private int pageSize() {
        return isVertical() ? mRecyclerView.getHeight() : mRecyclerView.getWidth();
    }

    private void smoothScrollBy(int distance) {
        if (isVertical()) {
            mRecyclerView.smoothScrollBy(0, distance);
        } else {
            mRecyclerView.smoothScrollBy(distance, 0);
        }
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
