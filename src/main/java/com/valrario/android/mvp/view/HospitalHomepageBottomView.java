/*
 * Lays out one centred text item per title in a horizontal row and turns a tap on any item into a
 * single callback carrying that item's position in TITLES. The listener is read at tap time, so it
 * can be set or replaced after construction; until one is set, taps do nothing.
 */
package com.valrario.android.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom menu of a hospital homepage: 服务 (index 0), 分类 (1) and 客服 (2), side by side.
 */
public class HospitalHomepageBottomView extends LinearLayout {
    /**
     * The order here fixes the index passed to OnClickListener.onClick, so reordering the titles
     * changes what callers receive.
     */
    private static final String[] TITLES = {"服务", "分类", "客服"};

    private OnClickListener mClickListener;

    public HospitalHomepageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local so each anonymous listener captures its own position.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.DKGRAY);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(index);
                    }
                }
            });
            // Zero width with weight 1 gives every item an equal share of the row's width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(int index);
    }
}
