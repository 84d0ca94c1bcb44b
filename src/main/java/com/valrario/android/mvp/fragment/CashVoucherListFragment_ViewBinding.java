/*
 * Connects the voucher list fragment to its layout. The constructor looks up the list, refresh
 * layout and confirm button by ID in the inflated view and stores them in the fragment's fields,
 * and unbind clears those fields again.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CashVoucherListFragment_ViewBinding implements Unbinder {
  private CashVoucherListFragment target;

  @UiThread
  public CashVoucherListFragment_ViewBinding(CashVoucherListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the view is missing or of
    // another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.paging_list_view, "field 'mListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_select, "field 'mConfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashVoucherListFragment target = this.target;
    // A second unbind throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.refreshLayout = null;
    target.mConfirmBtn = null;
  }
}
