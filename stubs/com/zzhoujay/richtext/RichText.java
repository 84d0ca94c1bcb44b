/* Stand-in for the RichText library (com.zzhoujay.richtext), which is not served: only the members this app calls. */
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public class RichText {

    /** Makes the directory where rich-text images would be cached. */
    public static void initCacheDir(Context context) {
        new File(context.getCacheDir(), "richText").mkdirs();
    }
}
