/* Stand-in for the MultiImageSelector library (me.nereo.multi_image_selector), which is not served: only the members this app calls. */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows nothing: it picks the newest images (up to the requested count) of the folder named by
 * the system property standin.gallery, as a user picking in the gallery would, and returns their
 * paths. No folder or no image there: the pick is cancelled. There is no camera.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String GALLERY_PROPERTY = "standin.gallery";

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> picked = new ArrayList<>();
        String folder = System.getProperty(GALLERY_PROPERTY);
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (picked.size() < count && file.isFile() && isImage(file.getName())) {
                    picked.add(file.getAbsolutePath());
                }
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, picked));
        }
        finish();
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }
}
