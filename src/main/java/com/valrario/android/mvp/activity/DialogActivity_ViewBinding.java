/*
 * Connects the three DialogActivity view fields to views with matching ids, and clears them in
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * form takes any root. A lookup throws, naming the field, if the id is missing or the view has
 * another type.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class DialogActivity_ViewBinding implements Unbinder {
    private DialogActivity target;

    @UiThread
    public DialogActivity_ViewBinding(DialogActivity target) {
        // The decor view is the window's root, so the dialog layout's views are found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogActivity_ViewBinding(DialogActivity target, View source) {
        this.target = target;

        target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
        target.mRecvBtn = Utils.findRequiredViewAsType(source, R.id.receive_call, "field 'mRecvBtn'", Button.class);
        target.mRejectBtn = Utils.findRequiredViewAsType(source, R.id.reject_call, "field 'mRejectBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogActivity target = this.target;
        // target becomes null after the first unbind, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views; the activity must not touch them after this
        // point.
        target.mTip = null;
        target.mRecvBtn = null;
        target.mRejectBtn = null;
    }
}
