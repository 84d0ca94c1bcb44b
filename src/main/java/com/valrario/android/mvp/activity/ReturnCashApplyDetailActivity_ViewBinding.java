/*
 * Binds eleven views of ReturnCashApplyDetailActivity by id from a view tree into its fields and
 * releases them on unbind. Every display field is bound as a TextView, including return_channel,
 * so the layout must hold read-only views under those ids. The one-argument constructor searches
 * the activity's window decor view, which holds these views only once setContentView has run;
 * onCreate calls ButterKnife.bind(this) right after that.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ReturnCashApplyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the views were already released.
   */
  private ReturnCashApplyDetailActivity target;

  @UiThread
  public ReturnCashApplyDetailActivity_ViewBinding(ReturnCashApplyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCashApplyDetailActivity_ViewBinding(ReturnCashApplyDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class stops binding with an exception that names the field
    // through this description string.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mSpendMoney = Utils.findRequiredViewAsType(source, R.id.spendMoney, "field 'mSpendMoney'", TextView.class);
    target.mReturnChannel = Utils.findRequiredViewAsType(source, R.id.return_channel, "field 'mReturnChannel'", TextView.class);
    target.mReturnPayInfo = Utils.findRequiredViewAsType(source, R.id.returnPayInfo, "field 'mReturnPayInfo'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBackLayout'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleView'", TextView.class);
    target.mReturnPercent = Utils.findRequiredViewAsType(source, R.id.returnpercent, "field 'mReturnPercent'", TextView.class);
    target.mAttachRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_attach_recycler, "field 'mAttachRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCashApplyDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPhone = null;
    target.mSpendMoney = null;
    target.mReturnChannel = null;
    target.mReturnPayInfo = null;
    target.mComment = null;
    target.mSubmitBtn = null;
    target.mBackLayout = null;
    target.mTitleView = null;
    target.mReturnPercent = null;
    target.mAttachRecyclerView = null;
  }
}
