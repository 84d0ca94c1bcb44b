/*
 * Binds the paging list and refresh layout of a HospitalRedPacketListFragment by id, then on
 * unbind drops the fragment reference first and nulls both fields.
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

public class HospitalRedPacketListFragment_ViewBinding implements Unbinder {
  private HospitalRedPacketListFragment target;

  @UiThread
  public HospitalRedPacketListFragment_ViewBinding(HospitalRedPacketListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalRedPacketListFragment target = this.target;
    // Because target is read into a local and then cleared, only the first unbind passes this
    // check and repeats throw; the local keeps the fragment reachable for the resets below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.refreshLayout = null;
  }
}
