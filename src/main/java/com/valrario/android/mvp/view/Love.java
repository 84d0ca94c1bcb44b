/*
 * Detects double taps itself from the timing of successive ACTION_DOWN events. On the second one
 * it adds a heart text view at the touch point, animates it, and removes it when the animation
 * ends. The optional OnLikeListener is told when each heart's animation starts and ends. Because
 * onTouchEvent never claims the touch, the layout sees only the down events and never consumes a
 * gesture.
 */
package com.valrario.android.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Double tap anywhere on it and a heart pops up at the finger, grows, rises and fades away.
 */
public class Love extends RelativeLayout {
    private long mLastDownTime;
    private OnLikeListener mListener;

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // Two downs closer than the system double-tap timeout count as a double tap. The first
            // down only records its time, since mLastDownTime starts at 0 and the event time is
            // far larger.
            if (now - mLastDownTime < ViewConfiguration.getDoubleTapTimeout()) {
                showHeart(event.getX(), event.getY());
                // The reset makes a third quick tap start a new pair instead of producing another
                // heart.
                mLastDownTime = 0;
            } else {
                mLastDownTime = now;
            }
        }
        // Only downs are needed, so the touch goes on to the views beneath (the picture pager).
        return false;
    }

    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextColor(Color.RED);
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(heart, lp);
        // Measured by hand because the new view hasn't been laid out yet; its size is needed now
        // so the heart's bottom centre can be placed at the finger.
        heart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight());
        // A random tilt between -20 and +20 degrees.
        heart.setRotation((float) (Math.random() * 40 - 20));

        AnimatorSet set = new AnimatorSet();
        // All four animations run together for 800 ms: scale from 0.6 to 1.3, a rise of 200 pixels
        // from the placed position, and a fade to transparent.
        set.play(ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.6f, 1.3f))
                .with(ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.6f, 1.3f))
                .with(ObjectAnimator.ofFloat(heart, View.Y, heart.getY(), heart.getY() - 200))
                .with(ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes only itself, so hearts from quick successive double taps can
                // overlap without interfering.
                removeView(heart);
                if (mListener != null) {
                    mListener.onEnd();
                }
            }
        });
        set.start();
    }

    public interface OnLikeListener {
        void onStart();

        void onEnd();
    }
}
