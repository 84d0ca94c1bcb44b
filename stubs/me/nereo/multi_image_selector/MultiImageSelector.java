/* Stand-in for the MultiImageSelector library (me.nereo.multi_image_selector), which is not served: only the members this app calls. */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private int mCount = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** There is no camera in the stand-in's gallery. */
    public MultiImageSelector showCamera(boolean showCamera) {
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    /** Multiple selection is the only mode here. */
    public MultiImageSelector multi() {
        return this;
    }

    /** The picked paths come back to onActivityResult as MultiImageSelectorActivity.EXTRA_RESULT. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
