/*
 * Butter Knife view binding for NoteInfoListBySearchResultNoPtrFrameFragment. The constructor
 * finds the refresh layout and the list view in the fragment's root view and writes them into the
 * fragment's fields. unbind() nulls those fields again, and because it also clears the stored
 * target, each binding instance can be unbound only once.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoteInfoListBySearchResultNoPtrFrameFragment_ViewBinding implements Unbinder {
  private NoteInfoListBySearchResultNoPtrFrameFragment target;

  @UiThread
  public NoteInfoListBySearchResultNoPtrFrameFragment_ViewBinding(NoteInfoListBySearchResultNoPtrFrameFragment target, View source) {
    this.target = target;

    // Throws if R.id.refreshLayout is missing under source or is not a SmartRefreshLayout. The
    // quoted field name goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteInfoListBySearchResultNoPtrFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mListView = null;
  }
}
