/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: only the members this app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // No map engine to load.
    }
}
