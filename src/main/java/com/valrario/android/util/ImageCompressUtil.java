package com.valrario.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.valrario.android.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales an image down to at most MAX_SIDE pixels a side and saves it as a JPEG in the app's cache directory.
 */
public class ImageCompressUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public interface CompressCallback {
        void onCompressed(String compressedFile);
    }

    /**
     * Returns the compressed file's path; the source path when it can't be decoded or written.
     */
    public static String syncCompressImage(String srcPath) {
        return compress(MyApplication.getInstace(), srcPath);
    }

    /**
     * Compresses on a worker thread and calls back on the main thread; no call back when srcPath is null.
     */
    public static void compressImage(final String srcPath, final Context context, final CompressCallback callback) {
        if (srcPath == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = compress(context, srcPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompressed(path);
                    }
                });
            }
        }).start();
    }

    private static String compress(Context context, String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
