package com.valrario.android.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the video that turns touches into player gestures: single and double
 * tap, horizontal drag (seek), and vertical drags on the left or right half (e.g. brightness and
 * volume). Drag callbacks get the start and the current coordinate.
 */
public class GestureView extends View {
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT_VERTICAL = 2;
    private static final int RIGHT_VERTICAL = 3;

    private final GestureDetector mGestureDetector;
    private GestureListener mGestureListener;
    private int mDragMode = NONE;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null) {
                    return false;
                }
                if (mDragMode == NONE) {
                    if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                        mDragMode = HORIZONTAL;
                    } else {
                        mDragMode = e1.getX() < getWidth() / 2f ? LEFT_VERTICAL : RIGHT_VERTICAL;
                    }
                }
                if (mGestureListener != null) {
                    if (mDragMode == HORIZONTAL) {
                        mGestureListener.onHorizontalDistance(e1.getX(), e2.getX());
                    } else if (mDragMode == LEFT_VERTICAL) {
                        mGestureListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                    } else {
                        mGestureListener.onRightVerticalDistance(e1.getY(), e2.getY());
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mDragMode != NONE && mGestureListener != null) {
                mGestureListener.onGestureEnd();
            }
            mDragMode = NONE;
        }
        return handled;
    }

    public void setOnGestureListener(GestureListener listener) {
        mGestureListener = listener;
    }

    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }
}
