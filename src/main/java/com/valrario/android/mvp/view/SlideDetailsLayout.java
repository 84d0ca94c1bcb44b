/*
 * Lays its children out one screen-height apart and moves all of them together by one translationY
 * offset. The offset ranges from 0, with the front shown, to minus the height, with the details
 * shown. onInterceptTouchEvent claims a vertical drag only when the visible child can scroll no
 * further in that direction. onTouchEvent then follows the finger, and on release either switches
 * status through smoothOpen or smoothClose, which animate and notify the listener, or animates
 * back. mStatus, mOffset and the stored down position are shared by these paths.
 */
package com.valrario.android.mvp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size children stacked vertically: the front one (info) and, below it, the behind one
 * (details). Pulling up past the end of the front opens the details; pulling down at the top of the
 * details closes them again.
 */
public class SlideDetailsLayout extends ViewGroup {
    /** share of the height a drag must pass to switch */
    private static final float SWITCH_PERCENT = 0.2f;

    public enum Status {
        OPEN, CLOSE
    }

    /**
     * Decides which child a drag starts from and which offset is applied again after layout.
     */
    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mListener;
    private final int mTouchSlop;
    private float mInitMotionX;
    private float mInitMotionY;
    /**
     * The current translationY of every child. animateTo starts from this value, so an animation
     * continues from wherever a drag left off.
     */
    private float mOffset;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    /**
     * Slides the details up, animated; smooth is kept for callers and always true.
     */
    public void smoothOpen(boolean smooth) {
        if (mStatus != Status.OPEN) {
            mStatus = Status.OPEN;
            // Minus the full height lifts the details child, which is laid out one height lower,
            // to the top.
            animateTo(-getMeasuredHeight());
            notifyStatus();
        }
    }

    private void smoothClose() {
        if (mStatus != Status.CLOSE) {
            mStatus = Status.CLOSE;
            animateTo(0);
            notifyStatus();
        }
    }

    private void notifyStatus() {
        if (mListener != null) {
            mListener.onStatucChanged(mStatus);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured to exactly this container's size, so each one fills a screen.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i heights down: with a height of 1000, the front spans 0-1000 and the
            // details 1000-2000.
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // When open, the offset is pinned to minus the new height, so after a size change the
        // details stay in view.
        if (mStatus == Status.OPEN) {
            setOffset(-height);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateTo(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionX = ev.getX();
                mInitMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mInitMotionX;
                float dy = ev.getY() - mInitMotionY;
                // Moves within the touch slop, or more sideways than vertical, are left to the
                // children.
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                if (mStatus == Status.CLOSE) {
                    // When closed, only an upward drag (negative dy) is claimed, and only once the
                    // front content is scrolled to its end.
                    return dy < 0 && !canScroll(getChildAt(0), 1);
                }
                // When open, only a downward drag is claimed, and only once the details content is
                // back at its top.
                return dy > 0 && !canScroll(getChildAt(1), -1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getMeasuredHeight();
        // The offset at rest for the current status; the drag distance is added to it.
        float base = mStatus == Status.CLOSE ? 0 : -height;
        // Measured from the down position stored by whichever handler received ACTION_DOWN.
        float dy = ev.getY() - mInitMotionY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionX = ev.getX();
                mInitMotionY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to the range from minus the height to 0. With a height of 1000 while
                // closed, a drag of -300 gives -300 and a drag of +50 gives 0.
                setOffset(Math.max(-height, Math.min(0, base + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == Status.CLOSE) {
                    // The threshold is 20% of the height. With 1000 px, an upward pull of 250
                    // opens the details and a pull of 150 springs back to 0.
                    if (-dy > height * SWITCH_PERCENT) {
                        smoothOpen(true);
                    } else {
                        animateTo(0);
                    }
                } else {
                    // Uses the same threshold in the other direction. A shorter pull animates back
                    // to minus the height with no status change and no listener call.
                    if (dy > height * SWITCH_PERCENT) {
                        smoothClose();
                    } else {
                        animateTo(-height);
                    }
                }
                return true;
        }
        return true;
    }

    /** Whether the view or any shown view inside it can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        // A view that cannot scroll still counts as scrollable if any visible descendant can, such
        // as a list inside a wrapper layout.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }
}
