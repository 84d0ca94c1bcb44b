/*
 * Stores and reads single SharedPreferences values in a named private file, picking the typed
 * setter or getter from the runtime class of the value or default. put writes String, Integer and
 * Boolean natively and anything else as its String.valueOf text. get recognises only those three
 * default types. Writes use apply, so they reach memory at once and disk asynchronously.
 */
package com.valrario.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static void put(Context context, String key, Object object, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // For example, a Long 5 is stored as the string "5", so reading it back needs a String
            // default. A null object is stored as the text "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // Reading a key that was stored under another type throws ClassCastException from
            // SharedPreferences.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A null default, or one of any other type, returns null without reading the key.
        return null;
    }

    public static void remove(Context context, String key, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
