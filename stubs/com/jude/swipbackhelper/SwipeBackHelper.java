/* Stand-in for the SwipeBackHelper library (com.jude.swipbackhelper), which is not served: only the members this app calls. */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        synchronized (PAGES) {
            PAGES.remove(activity);
        }
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        synchronized (PAGES) {
            SwipeBackPage page = PAGES.get(activity);
            if (page == null) {
                page = new SwipeBackPage();
                PAGES.put(activity, page);
            }
            return page;
        }
    }
}
