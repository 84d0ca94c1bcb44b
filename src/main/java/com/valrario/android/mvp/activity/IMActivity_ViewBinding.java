/*
 * Binds IMActivity's chat list and emoticon keyboard fields to views found by id under a root
 * view, and clears both in unbind(). A second unbind() throws IllegalStateException.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.valrario.android.mvp.view.DropDownListView;
import com.valrario.android.util.keyboard.XhsEmoticonsKeyBoard;

public class IMActivity_ViewBinding implements Unbinder {
  private IMActivity target;

  @UiThread
  public IMActivity_ViewBinding(IMActivity target) {
    // The decor view is the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMActivity_ViewBinding(IMActivity target, View source) {
    this.target = target;

    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeat call fails at the null check.
    this.target = null;

    target.lvChat = null;
    target.ekBar = null;
  }
}
