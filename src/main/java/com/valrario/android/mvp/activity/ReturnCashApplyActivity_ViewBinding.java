/*
 * Looks up eleven views by id in a view tree and stores them in the fields of a
 * ReturnCashApplyActivity, then clears those fields again on unbind. The one-argument constructor
 * searches the activity's window decor view, so it must run after the activity's content view is
 * set; the two-argument form accepts any root view. The binding holds its target only until
 * unbind, which nulls every bound field and refuses a second call.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;

public class ReturnCashApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private ReturnCashApplyActivity target;

  @UiThread
  public ReturnCashApplyActivity_ViewBinding(ReturnCashApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCashApplyActivity_ViewBinding(ReturnCashApplyActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class; here name, phone, amount, pay info and comment are editable
    // EditText views.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mSpendMoney = Utils.findRequiredViewAsType(source, R.id.spendMoney, "field 'mSpendMoney'", EditText.class);
    // The return channel is a RadioGroup on this screen, while the read-only detail screen binds
    // the same id as a TextView.
    target.mReturnChannelGroup = Utils.findRequiredViewAsType(source, R.id.return_channel, "field 'mReturnChannelGroup'", RadioGroup.class);
    target.mReturnPayInfo = Utils.findRequiredViewAsType(source, R.id.returnPayInfo, "field 'mReturnPayInfo'", EditText.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", EditText.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBackLayout'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleView'", TextView.class);
    target.mReturnPercent = Utils.findRequiredViewAsType(source, R.id.returnpercent, "field 'mReturnPercent'", TextView.class);
    target.mAttachRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_attach_recycler, "field 'mAttachRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCashApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPhone = null;
    target.mSpendMoney = null;
    target.mReturnChannelGroup = null;
    target.mReturnPayInfo = null;
    target.mComment = null;
    target.mSubmitBtn = null;
    target.mBackLayout = null;
    target.mTitleView = null;
    target.mReturnPercent = null;
    target.mAttachRecyclerView = null;
  }
}
