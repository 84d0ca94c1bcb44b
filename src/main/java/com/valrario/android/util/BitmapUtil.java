/*
 * Writes a bitmap as PNG into a folder named after the package on external storage and returns the
 * absolute path, with null meaning the write failed.
 */
package com.valrario.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.valrario.android.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Saves the bitmap as <external storage>/<package>/<name>.png and returns the path, or null on failure.
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), MyApplication.getInstace().getPackageName());
        if (!dir.exists()) {
            // Creates the folder on first use.
            dir.mkdirs();
        }
        // Saving under a name that is already used overwrites the earlier file.
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream when an exception skipped the close inside the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
