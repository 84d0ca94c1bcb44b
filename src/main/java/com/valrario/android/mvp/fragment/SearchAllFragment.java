/*
 * Shows the combined search results for one keyword in a two-column staggered grid. The keyword
 * comes from the host SearchActivity when the fragment is created, or from doSearch when another
 * class calls it. Each request POSTs only the keyword, and a successful response replaces the
 * whole grid. There is no paging, because load-more is disabled and the layout is kept in the
 * no-more-data state. Tapping a result opens an activity chosen by the result's type, and for
 * notes also by the note's own type. The fragment needs its activity to be a SearchActivity,
 * because it casts to that class in two places.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.SearchAllResultRecyclerViewAdapter;
import com.valrario.android.mvp.activity.HospitalHomepageActivity;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.activity.SearchActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.SearchAllResutDTO;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchAllFragment extends BaseFragment {

  public static final String TAG = ItemListBySearchResultNoPtrFrameFragment.class.getSimpleName();
  @BindView(R.id.paging_list_view) RecyclerView mListView;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
  private SearchAllResultRecyclerViewAdapter mAdapter;
  private List<SearchAllResutDTO> mItemList = new ArrayList<>();
  private List<String> mItemIdList = new ArrayList<>();

  private int mIndex;
  /**
   * mKW is the keyword last searched, and doSearch compares against it to skip repeats.
   */
  private String mKW;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.fragment_itemlistbyitemtypenoptrframe, container, false);
    ButterKnife.bind(this, v);
    return v;
  }

  /**
   * Ignores an empty keyword and the keyword already shown, so calling doSearch("a") twice sends
   * only one request.
   */
  public void doSearch(String kw) {
    if (TextUtils.isEmpty(kw)) {
      return;
    }
    if (kw.equals(mKW)) {
      return;
    }

    mKW = kw;
    requestItem();
  }

  private void requestItem() {
    // When no keyword is set yet, requestItem falls back to the one held by the host activity.
    if (TextUtils.isEmpty(mKW)) {
      mKW = ((SearchActivity) getActivity()).getSearchKw();
    }
    // With still no keyword, no request is sent, and a running refresh is ended as failed so its
    // spinner stops.
    if (TextUtils.isEmpty(mKW)) {
      if (refreshLayout.isRefreshing()) {
        refreshLayout.finishRefresh(false);
      }
      return;
    }

    Map<String, String> params = new HashMap<>();
    params.put("kw", "" + mKW);
    new HttpPostTask().doPost("https://app.service.example//front/search/searchAll", params,
        new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {
            dismissDialog();
            Toasty.info(getActivity(), "项目列表拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();
            if (refreshLayout.isRefreshing()) {
              refreshLayout.finishRefresh(false);
            }
            if (refreshLayout.isLoading()) {
              refreshLayout.finishLoadMore(false);
            }
          }

          @Override public void onResponse(String response, int id) {
            dismissDialog();
            JSONObject jsonObject = JSONObject.parseObject(response);
            if (refreshLayout.isRefreshing()) {
              refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
            }
            if (refreshLayout.isLoading()) {
              refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
            }
            if (!jsonObject.getString("msgCode").equals("0")) {
              Toasty.info(getActivity(), jsonObject.getString("msg") + "，请稍候重试",
                  Toast.LENGTH_SHORT, true).show();
              return;
            }
            // The layout is reset to no-more-data after each success, since the request carries no
            // page parameter.
            refreshLayout.setNoMoreData(true);
            List<SearchAllResutDTO> list =
                JSONArray.parseArray(jsonObject.getString("datas"), SearchAllResutDTO.class);
            // An empty list stands in when parseArray yields null, so the grid is cleared instead
            // of failing.
            if (list == null) {
              list = new LinkedList<>();
            }

            // Each response replaces the previous results rather than appending to them.
            mItemList.clear();
            for (SearchAllResutDTO collectDTO : list) {
              mItemList.add(collectDTO);
            }
            mAdapter.setDatas(mItemList);
            mAdapter.notifyDataSetChanged();
          }
        }, this);
  }

  private void initListView() {
    // Load-more is disabled, so a refresh is the only way to reload the results.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setNoMoreData(true);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        requestItem();
      }
    });

    mAdapter = new SearchAllResultRecyclerViewAdapter(getActivity(), mItemList);
    mListView.setFocusable(false);
    mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    mListView.setAdapter(mAdapter);
    mListView.setNestedScrollingEnabled(true);
    mAdapter.setItemClickLitener(new SearchAllResultRecyclerViewAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position, String id) {
        // Type 0 opens item detail with itemId, type 2 opens the hospital homepage with
        // hospitalId, and type 3 opens the person homepage with userId.
        SearchAllResutDTO dto = mItemList.get(position);
        Intent intent = new Intent();
        if (dto.getType() == 0) {
          intent.setClass(getActivity(), ItemDetailNewActivity.class);
          intent.putExtra("itemId", id);
        } else if (dto.getType() == 2) {
          intent.setClass(getActivity(), HospitalHomepageActivity.class);
          intent.putExtra("hospitalId", id);
        } else if (dto.getType() == 3) {
          intent.setClass(getActivity(), PersonHomepageNewActivity.class);
          intent.putExtra("userId", id);
        } else if (dto.getType() == 1) {
          // For type 1, the content field holds a note as JSON; a note of type 1 opens full
          // screen, and any other note opens content detail.
          NoteInfoDTO noteInfoDTO = JSONObject.parseObject(dto.getContent(), NoteInfoDTO.class);
          if (noteInfoDTO.getType() == 1) {
            intent.setClass(getActivity(), NewFullScreenActivity.class);
            intent.putExtra("dto", noteInfoDTO);
          } else {
            intent.setClass(getActivity(), NewContentDetailActivity.class);
            intent.putExtra("dto", noteInfoDTO);
          }
        }
        getActivity().startActivity(intent);
      }
    });
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initListView();
    requestItem();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    // The "index" argument is optional, so mIndex stays 0 when no bundle is given.
    Bundle bundle = getArguments();
    if (bundle != null) {
      this.mIndex = bundle.getInt("index");
    }
    // The activity is already attached in onCreate, so the initial keyword can be read from the
    // host SearchActivity.
    mKW = ((SearchActivity) getActivity()).getSearchKw();
    super.onCreate(savedInstanceState);
  }

  @Override public void onDestroy() {
    // Cancels the requests tagged with this fragment, the same object passed to doPost.
    OkHttpUtils.getInstance().cancelTag(this);
    super.onDestroy();
  }
}
