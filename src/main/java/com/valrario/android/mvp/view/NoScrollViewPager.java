package com.valrario.android.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ScrollControlViewPager switched by the opposite flag: setNoScroll(true) stops paging by touch.
 */
public class NoScrollViewPager extends ScrollControlViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        setScroll(!noScroll);
    }
}
