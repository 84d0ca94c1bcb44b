package com.valrario.android.util;

import com.hys.utils.MD5Utils;

/**
 * Same hash as the login screens use (MD5Utils.md5), so a password set here can be used to log in.
 */
public class Md5Util {

    public static String md5(String text) {
        return MD5Utils.md5(text);
    }
}
