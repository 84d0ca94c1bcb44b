/*
 * Binds six view fields of a TypeListActivity to widgets found by resource id, and clears them
 * again. The one-argument constructor searches the window's decor view. unbind nulls every field
 * and may run only once.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class TypeListActivity_ViewBinding implements Unbinder {
  private TypeListActivity target;

  @UiThread
  public TypeListActivity_ViewBinding(TypeListActivity target) {
    // Uses the whole window hierarchy, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeListActivity_ViewBinding(TypeListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mMenuListView'", ListView.class);
    target.mContentListView = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'mContentListView'", ListView.class);
    target.mTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTipTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of silently repeating.
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mMenuListView = null;
    target.mContentListView = null;
    target.mTipTitle = null;
  }
}
