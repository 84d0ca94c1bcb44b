/* Stand-in for the SwipeBackHelper library (com.jude.swipbackhelper), which is not served: only the members this app calls. */
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackHelper {

    public static void onCreate(Activity activity) {
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return new SwipeBackPage();
    }
}
