/*
 * Binds a SearchActivity's view fields to views looked up by resource id, then clears them again
 * on unbind. A constructor stores the activity and fills ten fields from a source view; each
 * lookup throws if the id is missing from that view. unbind must run after construction and only
 * once, since it nulls the stored activity and every bound field.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each typed lookup also checks the found view's class, so changing a widget type in the
    // layout breaks here.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEditText'", EditText.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancel'", TextView.class);
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.search_history_grid, "field 'mHistoryListView'", GridView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'mClear'", TextView.class);
    target.mSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'mSearchHistoryLayout'", LinearLayout.class);
    target.mSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'mSearchResultLayout'", LinearLayout.class);
    target.mSearchKwAutoCompleteListView = Utils.findRequiredViewAsType(source, R.id.search_kw_autocomplete_listview, "field 'mSearchKwAutoCompleteListView'", ListView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.itemTypeTab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mItemViewPager = Utils.findRequiredViewAsType(source, R.id.itemViewPager, "field 'mItemViewPager'", ViewPager.class);
    // Bound as a plain View with no type check, so any widget with this id is accepted.
    target.mSearchEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mSearchEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives them.
    target.mSearchEditText = null;
    target.mCancel = null;
    target.mHistoryListView = null;
    target.mClear = null;
    target.mSearchHistoryLayout = null;
    target.mSearchResultLayout = null;
    target.mSearchKwAutoCompleteListView = null;
    target.mTabLayout = null;
    target.mItemViewPager = null;
    target.mSearchEmptyView = null;
  }
}
