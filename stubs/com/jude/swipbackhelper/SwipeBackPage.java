/* Stand-in for the SwipeBackHelper library (com.jude.swipbackhelper), which is not served: only the members this app calls. */
package com.jude.swipbackhelper;

/** The swipe settings of one activity. No swipe gesture is tracked, so they change nothing on screen. */
public class SwipeBackPage {

    private boolean mSwipeBackEnable = true;
    private float mSwipeEdgePercent;
    private boolean mSwipeRelateEnable;

    SwipeBackPage() {
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        mSwipeEdgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mSwipeRelateEnable = enable;
        return this;
    }
}
