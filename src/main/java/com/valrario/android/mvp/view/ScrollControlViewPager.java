/*
 * A ViewPager whose finger swiping can be switched off with setScroll. When swiping is off, both
 * touch handling and interception return false, so drags pass through and pages do not move by
 * touch. setCurrentItem still changes pages from code.
 */
package com.valrario.android.mvp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollControlViewPager extends ViewPager {
    private final String TAG = ScrollControlViewPager.class.getSimpleName();
    /**
     * Swiping is on by default until setScroll(false) is called.
     */
    private boolean scroll = true;

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean isScroll) {
        this.scroll = isScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the pager ignoring the whole gesture.
        return scroll ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
