/*
 * Binds GuessYouLikeParentFragment's JellyViewPager field by id and clears it on unbind.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.valrario.android.mvp.view.JellyViewPager;

public class GuessYouLikeParentFragment_ViewBinding implements Unbinder {
  private GuessYouLikeParentFragment target;

  @UiThread
  public GuessYouLikeParentFragment_ViewBinding(GuessYouLikeParentFragment target, View source) {
    this.target = target;

    // Throws if guessViewPager is missing from source or is not a JellyViewPager; the quoted field
    // name appears in that message.
    target.mGuessViewPager = Utils.findRequiredViewAsType(source, R.id.guessViewPager, "field 'mGuessViewPager'", JellyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessYouLikeParentFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuessViewPager = null;
  }
}
