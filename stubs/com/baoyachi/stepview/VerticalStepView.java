/* Stand-in for the StepView library (com.baoyachi.stepview), which is not served: only the members this app calls. */
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its steps top to bottom (bottom to top when reversed), each as an indicator icon with a line down to the
 * next step and the step text. Steps before the completing position are completed, the one at it needs
 * attention, later ones are not done yet. Every setter schedules one redraw of the steps on the main thread, so
 * a chain of setters rebuilds them once.
 */
public class VerticalStepView extends LinearLayout {
    private List<String> mTexts = new ArrayList<>();
    private int mComplectingPosition;
    private boolean mReverse;
    private float mLinePaddingProportion = 1f;
    private int mCompletedLineColor = Color.WHITE;
    private int mUnCompletedLineColor = Color.GRAY;
    private int mComplectedTextColor = Color.BLACK;
    private int mUnComplectedTextColor = Color.GRAY;
    private Drawable mCompleteIcon;
    private Drawable mDefaultIcon;
    private Drawable mAttentionIcon;
    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            redraw();
        }
    };

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        mComplectingPosition = position;
        return scheduleRedraw();
    }

    public VerticalStepView reverseDraw(boolean reverse) {
        mReverse = reverse;
        return scheduleRedraw();
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        mTexts = texts;
        return scheduleRedraw();
    }

    public VerticalStepView setLinePaddingProportion(float proportion) {
        mLinePaddingProportion = proportion;
        return scheduleRedraw();
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        mCompletedLineColor = color;
        return scheduleRedraw();
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        mUnCompletedLineColor = color;
        return scheduleRedraw();
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        mComplectedTextColor = color;
        return scheduleRedraw();
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        mUnComplectedTextColor = color;
        return scheduleRedraw();
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        mCompleteIcon = icon;
        return scheduleRedraw();
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        mDefaultIcon = icon;
        return scheduleRedraw();
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        mAttentionIcon = icon;
        return scheduleRedraw();
    }

    private VerticalStepView scheduleRedraw() {
        removeCallbacks(mRedraw);
        post(mRedraw);
        return this;
    }

    /**
     * Each redraw rebuilds plain child views: a 20 dp icon column, a 2 dp connecting line and a
     * text view beside it. The library draws its own indicator view instead.
     */
    private void redraw() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (20 * density);
        int gap = (int) (iconSize * (1 - mLinePaddingProportion) / 2);
        int count = mTexts.size();
        for (int n = 0; n < count; n++) {
            int i = mReverse ? count - 1 - n : n;
            boolean completed = i < mComplectingPosition;
            LinearLayout row = new LinearLayout(getContext());
            LinearLayout indicator = new LinearLayout(getContext());
            indicator.setOrientation(VERTICAL);
            indicator.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(completed ? mCompleteIcon : i == mComplectingPosition ? mAttentionIcon : mDefaultIcon);
            indicator.addView(icon, new LayoutParams(iconSize, iconSize));
            if (n < count - 1) {
                View line = new View(getContext());
                line.setBackgroundColor(completed ? mCompletedLineColor : mUnCompletedLineColor);
                LayoutParams lp = new LayoutParams(Math.max(1, (int) (2 * density)), 0, 1);
                lp.topMargin = gap;
                lp.bottomMargin = gap;
                indicator.addView(line, lp);
            }
            row.addView(indicator, new LayoutParams(iconSize, LayoutParams.MATCH_PARENT));
            TextView text = new TextView(getContext());
            text.setText(mTexts.get(i));
            text.setTextColor(completed ? mComplectedTextColor : mUnComplectedTextColor);
            text.setPadding(iconSize / 2, 0, 0, iconSize);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
