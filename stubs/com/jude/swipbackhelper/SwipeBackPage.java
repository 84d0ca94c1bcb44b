/* Stand-in for the SwipeBackHelper library (com.jude.swipbackhelper), which is not served: only the members this app calls. */
package com.jude.swipbackhelper;

/** The swipe settings of one activity. No swipe gesture is tracked, so they change nothing on screen. */
public class SwipeBackPage {

    SwipeBackPage() {
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        return this;
    }
}
