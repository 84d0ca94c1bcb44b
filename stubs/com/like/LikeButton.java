/* Stand-in for the LikeButton library (com.like), which is not served: only the members this app calls. */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A heart that a click toggles while the button is enabled; the listener hears each toggle. */
public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final TextView mHeart;
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeart = new TextView(context);
        mHeart.setGravity(Gravity.CENTER);
        mHeart.setTextSize(20);
        addView(mHeart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        showState();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    public void setLiked(Boolean liked) {
        mLiked = liked;
        showState();
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        mLiked = !mLiked;
        showState();
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    private void showState() {
        mHeart.setText(mLiked ? "\u2665" : "\u2661");
        mHeart.setTextColor(mLiked ? Color.rgb(0xE5, 0x39, 0x35) : Color.GRAY);
    }
}
