/*
 * Holds one shared list of activities that callers add and remove. finishAllActivity finishes each
 * activity that is not already finishing and then empties the list.
 */
package com.valrario.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every live activity so the app can close them all at once.
 */
public class ActivityHolder {

    private static ActivityHolder instance;

    private final List<Activity> activityList = new ArrayList<>();

    private ActivityHolder() {
    }

    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so any removeActivity calls made while activities finish do not
        // disturb the loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared afterwards, so an activity that is already finishing is dropped as well.
        activityList.clear();
    }
}
