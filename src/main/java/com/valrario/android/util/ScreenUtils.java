package com.valrario.android.util;

import android.content.Context;

public class ScreenUtils {

    /** Same as ScreenUtil.dip2px: the app's density is the system display's. */
    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(dpValue);
    }
}
