/*
 * Keeps a single session token in a static field, replaced by each setTOKEN call.
 */
package com.valrario.android.util;

public class Constants {

    public static String TOKEN;

    public static int EMOTICON_CLICK_TEXT = 1;

    public static void setTOKEN(String token) {
        TOKEN = token;
    }
}
