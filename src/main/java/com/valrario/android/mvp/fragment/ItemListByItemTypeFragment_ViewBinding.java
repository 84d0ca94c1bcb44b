/*
 * Binds the fragment's drop-down menu view by id when constructed, failing if the view is absent,
 * and clears it on unbind. Unbind works once only.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.valrario.android.mvp.view.MyDropDownMenu;

public class ItemListByItemTypeFragment_ViewBinding implements Unbinder {
  private ItemListByItemTypeFragment target;

  @UiThread
  public ItemListByItemTypeFragment_ViewBinding(ItemListByItemTypeFragment target, View source) {
    this.target = target;

    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", MyDropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemListByItemTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mDropDownMenu = null;
  }
}
