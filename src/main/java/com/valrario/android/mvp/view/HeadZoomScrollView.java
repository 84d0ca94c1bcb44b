package com.valrario.android.mvp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose header view grows when the content is pulled down at the top, and springs
 * back on release. Scroll changes are reported to the OnScrollListener.
 */
public class HeadZoomScrollView extends ScrollView {
    private static final float ZOOM_RATIO = 0.4f;

    private View mZoomView;
    private int mZoomViewHeight;
    private float mStartY;
    private boolean mZooming;
    private OnScrollListener mOnScrollListener;

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null || mZoomView.getVisibility() != View.VISIBLE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mZooming) {
                    if (getScrollY() != 0) {
                        break;
                    }
                    mZooming = true;
                    mStartY = ev.getY();
                    mZoomViewHeight = mZoomView.getHeight();
                }
                float distance = (ev.getY() - mStartY) * ZOOM_RATIO;
                if (distance < 0) {
                    // pulled back above the start: an ordinary scroll again
                    setZoomHeight(mZoomViewHeight);
                    mZooming = false;
                    break;
                }
                setZoomHeight(mZoomViewHeight + (int) distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    springBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }

    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomViewHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
