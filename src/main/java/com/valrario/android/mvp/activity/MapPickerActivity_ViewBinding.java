/*
 * Looks up four title-bar views in a MapPickerActivity's layout and stores them in its fields,
 * then nulls those fields in unbind so the activity stops holding the views. Create one binding
 * per activity instance after its content view is set, and call unbind once when it is torn down.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class MapPickerActivity_ViewBinding implements Unbinder {
    private MapPickerActivity target;

    @UiThread
    public MapPickerActivity_ViewBinding(MapPickerActivity target) {
        // With only the activity given, the search root is its window's decor view, so the layout
        // must already be inflated when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapPickerActivity_ViewBinding(MapPickerActivity target, View source) {
        this.target = target;

        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
        target.mSendPos = Utils.findRequiredViewAsType(source, R.id.right_ope, "field 'mSendPos'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapPickerActivity target = this.target;
        // A second unbind call reaches this check, because the first one cleared the stored
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleLayout = null;
        target.mBack = null;
        target.mTitle = null;
        target.mSendPos = null;
    }
}
