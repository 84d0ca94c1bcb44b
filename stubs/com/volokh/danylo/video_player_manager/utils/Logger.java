/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.utils;

import android.util.Log;

public class Logger {

    public static int err(String tag, String message) {
        return Log.e(tag, message);
    }

    public static int w(String tag, String message) {
        return Log.w(tag, message);
    }

    public static int inf(String tag, String message) {
        return Log.i(tag, message);
    }

    public static int d(String tag, String message) {
        return Log.d(tag, message);
    }

    public static int v(String tag, String message) {
        return Log.v(tag, message);
    }
}
