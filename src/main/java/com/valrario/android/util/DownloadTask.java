/*
 * Runs a blocking OkHttp download on AsyncTask's background thread and streams the response body
 * into a file under a folder named after the app package on external storage. doInBackground
 * returns the absolute path, or null on any failure, and onPostExecute turns that into onCompleted
 * or onFailed on the main thread. Progress goes through publishProgress to onProgressUpdate. It is
 * reported only when the server sends a content length. The listener may be null, in which case
 * results are simply dropped.
 */
package com.valrario.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads params[0] to &lt;external storage&gt;/&lt;package name&gt;/params[1]; the result is the saved
 * file's absolute path, or null on failure.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public interface DownloadListener {
        void onProgressChanged(int progress);

        void onCompleted(String filePath);

        void onFailed();
    }

    private final DownloadListener listener;

    public DownloadTask(Context context, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtil.getPackageName());
        File file = new File(dir, params[1]);
        Request request = new Request.Builder().url(params[0]).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status fails before the folder or the file is created.
                return null;
            }
            // If the folder still doesn't exist after this, opening the FileOutputStream throws
            // and the catch below reports failure.
            dir.mkdirs();
            ResponseBody body = response.body();
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    // contentLength is -1 when the length is unknown, so no progress is published
                    // in that case.
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        // Publishes only when the whole percentage changes. For example, with
                        // 1,000,000 bytes in 8192-byte reads, the first read gives 0 (published,
                        // since lastPercent starts at -1) and the second gives 1, so each value
                        // goes out at most once.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file. delete simply returns false when the file was never
            // created.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgressChanged(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        if (listener == null) {
            return;
        }
        if (filePath != null) {
            listener.onCompleted(filePath);
        } else {
            listener.onFailed();
        }
    }
}
