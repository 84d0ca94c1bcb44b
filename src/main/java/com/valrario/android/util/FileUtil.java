/*
 * Reads an asset file fully into memory in 4 KB chunks and decodes the bytes as UTF-8. Any failure
 * to open, read or decode is printed, and the method returns an empty string.
 */
package com.valrario.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Whole text of an asset file (UTF-8), or "" when it can't be read.
     */
    public static String readAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
