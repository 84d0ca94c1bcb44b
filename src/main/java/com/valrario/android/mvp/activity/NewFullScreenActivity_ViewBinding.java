/*
 * Binds a NewFullScreenActivity's recycler list, refresh container and root frame layout to its
 * fields, and releases them on unbind. Lookups search the activity's decor view unless the caller
 * passes another root view.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewFullScreenActivity_ViewBinding implements Unbinder {
    private NewFullScreenActivity target;

    @UiThread
    public NewFullScreenActivity_ViewBinding(NewFullScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source may be any view whose subtree holds all three ids. If one is missing, the lookup
     * throws after the earlier fields have already been assigned.
     */
    @UiThread
    public NewFullScreenActivity_ViewBinding(NewFullScreenActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.activity_base, "field 'mParentLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the target into a local lets its fields still be cleared after the binding drops
        // its own reference.
        NewFullScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.mParentLayout = null;
    }
}
