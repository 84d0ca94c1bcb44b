/*
 * Writes the cached chat account fields to a private preferences file of their own, through the
 * application instance.
 */
package com.valrario.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrario.android.MyApplication;

/**
 * Cache of the JMessage account (user name, password, avatar path) in its own SharedPreferences file.
 */
public class SharePreferenceManager {

    private static final String FILE_NAME = "sp_file_name_jmessage";

    private static SharedPreferences sp() {
        // Looked up on each call rather than held in a field.
        return MyApplication.getInstace().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        sp().edit().putString("cached_username", username).apply();
    }

    public static void setCachedPsw(String psw) {
        sp().edit().putString("cached_psw", psw).apply();
    }

    public static void setCachedAvatarPath(String path) {
        sp().edit().putString("cached_avatar_path", path).apply();
    }
}
