/*
 * Declares a fragment with two views bound by ButterKnife ids and three private fields with
 * initial values, and defines no methods.
 */
package com.valrario.android.mvp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.valrario.android.R;

public class ShequFragment extends BaseFragment {

  private int PAGE_COUNT = 1;
  private String mSubtype = "4";
  private int mTempPageCount = 2;
  @BindView(R.id.pubuliu)
  RecyclerView mRecyclerView;
  @BindView(R.id.type_item_swipfreshlayout)
  SwipeRefreshLayout mSwipeRefreshLayout;

}
